/*
 * Renders order rows from an untyped list whose elements are cast to
 * MyOrderListBean.DataBean.OrderBean, mapping order states 1 to 4 to a status label and an action
 * button. For states 1 and 2 the button writes the state to request into the shared upState field
 * and calls updataState. That method shows the adapter's own ProgressDialog, sends upState with
 * the order id, and on a success code removes the row from the list before redrawing. The dialog
 * is created only in the two-argument constructor, so the dialog helpers depend on that
 * constructor.
 */
package midavo.car.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.R;
import midavo.car.bean.MyOrderListBean;
import midavo.car.bean.OrderBean;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;
import midavo.car.utils.ToastUtil;


public class OrderListAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Each element must be a MyOrderListBean.DataBean.OrderBean; getView casts it, so any other
     * type throws ClassCastException.
     */
    private List ar;
    /**
     * Read by updataState at request time, so its value is whatever the latest getView or click
     * handler wrote.
     */
    private String upState = "";

    public OrderListAdapter(Context context, List ar) {
        this.context = context;
        this.ar = ar;
        this.progressDialog = new ProgressDialog(context);
        inflater = LayoutInflater.from(context);
    }

    public OrderListAdapter(List<OrderBean.OrderListBean> orderList) {
    }

    @Override
    public int getCount() {
        return ar.size();
    }

    @Override
    public Object getItem(int position) {
        return ar.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position in ar.
        return position;
    }

    @Override
    public View getView(final int position,  View convertView, ViewGroup parent) {

        viewHolder holder;
        // Holder fields are filled once per inflated view and kept in the tag, so a recycled view
        // skips the findViewById calls.
        if (convertView==null){
            holder = new viewHolder();
            convertView = inflater.inflate(R.layout.order_item,null);
            holder.mShopName = convertView.findViewById(R.id.shopName);
            holder.mOrderid = convertView.findViewById(R.id.orderid);
            holder.mSates = convertView.findViewById(R.id.sates);
            holder.mLinear = convertView.findViewById(R.id.linear);
            holder.mServiceItem = convertView.findViewById(R.id.serviceItem);
            holder.mContent = convertView.findViewById(R.id.content);
            holder.mServiceNum = convertView.findViewById(R.id.serviceNum);
            holder.mPrice = convertView.findViewById(R.id.price);
            holder.mAction = convertView.findViewById(R.id.action);
            holder.shopImg = convertView.findViewById(R.id.shopImg);

            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        final MyOrderListBean.DataBean.OrderBean orderBean = (MyOrderListBean.DataBean.OrderBean) ar.get(position);

        holder.mShopName.setText(orderBean.getShop_name());

        holder.mServiceItem.setText(orderBean.getServiceType());

        Glide.with(context).load(orderBean.getShop_image()).fitCenter().into(holder.shopImg);
        holder.mContent.setText(orderBean.getServiceContent());
        holder.mOrderid.setText("订单编号：" + orderBean.getOrder_number());
        holder.mServiceNum.setText("共" + String.valueOf(orderBean.getCountServiceContent()) + "项服务");
        holder.mPrice.setText("￥" + String.valueOf(orderBean.getPrice()));

        // States are remapped on click: a booked order (state 1) sends state 4, and an accepted
        // one (state 2) sends state 3.
        if (orderBean.getOrder_state() == 1){
            holder.mSates.setText("已预约");
            holder.mAction.setText("取消");
            holder.mAction.setVisibility(View.VISIBLE);

            upState = "4";
            holder.mAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the state sent must belong to the clicked row, not the last bound one
                    upState = "4";
                    updataState(orderBean.getOrderId(),position);
                }
            });
        }
        else if (orderBean.getOrder_state() == 2){
            holder.mSates.setText("已受理");
            holder.mAction.setText("完成订单");
            holder.mAction.setVisibility(View.VISIBLE);

            upState = "3";
            holder.mAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upState = "3";
                    updataState(orderBean.getOrderId(),position);
                }
            });
        }else if (orderBean.getOrder_state() == 3){
            holder.mSates.setText("待评价");
            holder.mAction.setText("立即评价");
            holder.mAction.setVisibility(View.VISIBLE);

            // The empty listener replaces one left on a recycled row, so tapping the rating button
            // does nothing.
            holder.mAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }else if (orderBean.getOrder_state() == 4){
            holder.mSates.setText("已取消");
            // Only this branch hides the button; states 1 to 3 set it visible again, so a recycled
            // hidden row shows its button when it needs one.
            holder.mAction.setVisibility(View.GONE);
        }

        holder.mLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }


    /**
     * positon is the index captured at bind time. With three rows and a click on row 1, a code 0
     * reply removes index 1 and the last row moves up to index 1.
     */
    private void updataState(int orderId, final int positon){
        progressDialogShowMessage("正在修改信息");

        OkGo.get("https://api.carservice.example:8085/carmanage/api/order/cancelOrder")
                .tag(this)
                .params("state", upState)
                .params("orderId",String.valueOf(orderId))
                .execute(new JsonCallback<LzyResponse<MyOrderListBean>>() {
                    @Override
                    public void onSuccess(LzyResponse<MyOrderListBean> responseData, Call call, Response response) {

                        MyOrderListBean bean = responseData.data;
                        if (bean.getCode() == 0){
                            ar.remove(positon);
                        }else if(bean.getCode() == 1){
                        }
                        // The server's message is shown for every code, success or not.
                        ToastUtil.showShort(bean.getMessage());
                        notifyDataSetChanged();

                        progressDialogDismiss();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        progressDialogDismiss();
                        System.out.println(response + e.toString());
                    }
                });

    }

    /**
     * Created in the two-argument constructor and public, so code outside the adapter can reach
     * the same dialog.
     */
    public ProgressDialog progressDialog;

    /**
     * A dialog that is already showing is cancelled first, then given the new message and shown
     * again; touches outside it do not close it.
     */
    public void progressDialogShowMessage(String msg){
        if (progressDialog!= null && progressDialog.isShowing()){
            progressDialog.cancel();
        }

        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void progressDialogDismiss() {
        // Only dismisses a dialog that is showing, and clears its message so the next show starts
        // from a blank text.
        if (progressDialog!=null && progressDialog.isShowing()){
            progressDialog.setMessage("");
            progressDialog.dismiss();
        }
    }

    private class viewHolder{
        private TextView mShopName;
        private TextView mOrderid;
        private TextView mSates;
        private LinearLayout mLinear;
        private TextView mServiceItem;
        private TextView mContent;
        private TextView mServiceNum;
        private TextView mPrice;
        private TextView mAction;
        private ImageView shopImg;
    }


}
