/*
 * Binds a list of the user's orders to RecyclerView rows and lets the user act on an order from
 * its row. onBindViewHolder chooses the labels and the action button from the order's state code.
 * State 1 offers cancellation and state 2 offers completion; both go through updataState, using
 * the target state held in the shared upState field. State 3 opens the appraisal screen, and
 * tapping any row opens the order details. updataState sends the change over HTTP and shows the
 * adapter's ProgressDialog while the request runs. On success code 0 it removes the order from the
 * list and redraws the list.
 */
package midavo.car.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.R;
import midavo.car.bean.MyOrderListBean;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;
import midavo.car.ui.carer.me.AddAppraise;
import midavo.car.ui.carer.me.OrderInfoActivity;
import midavo.car.utils.ToastUtil;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    /**
     * A raw list whose elements are cast to MyOrderListBean.DataBean.OrderBean when bound. Any
     * other element type makes binding throw ClassCastException.
     */
    private List ar;
    private Context context;
    public ProgressDialog progressDialog;
    private LayoutInflater inflater;

    public MyAdapter(Context context, List s) {
        this.context = context;
        this.ar = s;
        // One dialog is created per adapter with the constructor's context. Showing it needs a
        // context that can host a window, such as an Activity.
        progressDialog = new ProgressDialog(context);
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with the parent and attachToRoot false applies the layout's parameters, while
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_item, viewGroup, false);
        return new MyAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyAdapter.ViewHolder viewHolder, final int position) {
        final MyOrderListBean.DataBean.OrderBean orderBean = (MyOrderListBean.DataBean.OrderBean) ar.get(position);
        viewHolder.mShopName.setText(orderBean.getShop_name());
        viewHolder.mServiceItem.setText(orderBean.getServiceType());
        Glide.with(context).load(orderBean.getShop_image()).fitCenter().into(viewHolder.shopImg);
        viewHolder.mContent.setText(orderBean.getServiceContent());
        // The labels are built by string concatenation; for example, a price of 35 shows as "￥35".
        viewHolder.mOrderid.setText("订单编号：" + orderBean.getOrder_number());
        viewHolder.mServiceNum.setText("共" + String.valueOf(orderBean.getCountServiceContent()) + "项服务");
        viewHolder.mPrice.setText("￥" + String.valueOf(orderBean.getPrice()));
        // allorder is reset to visible on every bind because states 4 and 5 hide it, and this
        // holder may be reused for another order.
        viewHolder.allorder.setVisibility(View.VISIBLE);
        // State 0 is tested with a separate if, so it hides the action bar and matches no branch
        // of the else-if chain that follows.
        if (orderBean.getOrder_state() == 0) {
            viewHolder.mSates.setText("已完成");
            viewHolder.llaction.setVisibility(View.GONE);
        }
        // upState is shared by every row. The click handler therefore assigns it again right
        // before calling updataState; otherwise the value set while binding some other row would
        // be sent.
        if (orderBean.getOrder_state() == 1) {
            viewHolder.mSates.setText("已预约");
            viewHolder.mAction.setText("取消");
            viewHolder.mAction.setVisibility(View.VISIBLE);
            viewHolder.llaction.setVisibility(View.VISIBLE);
            upState = "4";
            viewHolder.mAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upState = "4";
                    updataState(orderBean.getOrderId(), position);
                }
            });


        } else if (orderBean.getOrder_state() == 2) {
            viewHolder.mSates.setText("已受理");
            viewHolder.mAction.setText("完成订单");
            viewHolder.mAction.setVisibility(View.VISIBLE);
            viewHolder.llaction.setVisibility(View.VISIBLE);
            upState = "3";
            viewHolder.mAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upState = "3";
                    updataState(orderBean.getOrderId(), position);
                }
            });
        } else if (orderBean.getOrder_state() == 3) {
            viewHolder.mSates.setText("待评价");
            viewHolder.mAction.setText("立即评价");
            viewHolder.mAction.setVisibility(View.VISIBLE);
            viewHolder.llaction.setVisibility(View.VISIBLE);
            // State 3 opens the appraisal screen with the shop id and makes no server call.
            viewHolder.mAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, AddAppraise.class);
                    i.putExtra("shopid", orderBean.getShopId());
                    context.startActivity(i);
                }
            });
        } else if (orderBean.getOrder_state() == 4) {
            // Cancelled orders (state 4) and refused orders (state 5) hide the action area and the
            // all_order section.
            viewHolder.mSates.setText("已取消");
            viewHolder.allorder.setVisibility(View.GONE);
            viewHolder.mAction.setVisibility(View.GONE);
            viewHolder.llaction.setVisibility(View.GONE);
        } else if (orderBean.getOrder_state() == 5) {
            viewHolder.mSates.setText("拒绝订单");
            viewHolder.mAction.setVisibility(View.GONE);
            viewHolder.llaction.setVisibility(View.GONE);
            viewHolder.allorder.setVisibility(View.GONE);
        }
        // Tapping anywhere on the row opens the order details, passing the order id as a string
        // extra.
        viewHolder.mLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, OrderInfoActivity.class);
                i.putExtra("orderId", String.valueOf(orderBean.getOrderId()));
                context.startActivity(i);
            }

        });
    }

    /**
     * The target state sent by updataState: "4" to cancel an order, "3" to complete it.
     */
    private String upState ="";
    @Override
    public int getItemCount() {
        return ar.size();
    }

    /**
     * Caches the views found in the order_item layout for one row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mShopName;
        private TextView mOrderid;
        private TextView mSates;

        public ViewHolder(View itemView) {
            super(itemView);
            mShopName = itemView.findViewById(R.id.shopName);
            mOrderid = itemView.findViewById(R.id.orderid);
            mSates = itemView.findViewById(R.id.sates);
            mLinear = itemView.findViewById(R.id.linear);
            mServiceItem = itemView.findViewById(R.id.serviceItem);
            mContent = itemView.findViewById(R.id.content);
            mServiceNum = itemView.findViewById(R.id.serviceNum);
            mPrice = itemView.findViewById(R.id.price);
            mAction = itemView.findViewById(R.id.action);
            shopImg = itemView.findViewById(R.id.shopImg);
            llaction = itemView.findViewById(R.id.ll_action);
            allorder = itemView.findViewById(R.id.all_order);
        }

        private LinearLayout mLinear;
        private TextView mServiceItem;
        private TextView mContent;
        private TextView mServiceNum;
        private TextView mPrice;
        private TextView mAction;
        private ImageView shopImg;
        private LinearLayout llaction;
        private AutoLinearLayout allorder;
    }

    /**
     * Sends upState and the order id as request parameters. The request is tagged with this
     * adapter, so OkGo can cancel it by that tag.
     */
    private void updataState(int orderId, final int positon) {
        progressDialogShowMessage("正在修改信息");
        OkGo.<LzyResponse<MyOrderListBean.DataBean>>get("https://app.example:8085/carmanage/api/order/cancelOrder")
                .tag(this)
                .params("state", upState)
                .params("orderId", String.valueOf(orderId))
                .execute(new JsonCallback<LzyResponse<MyOrderListBean.DataBean>>() {

                    @Override
                    public void onSuccess(LzyResponse<MyOrderListBean.DataBean> responseData, Call call, Response response) {

                        // Code 0 means the change took effect, so the order leaves the list; for
                        // example, cancelling the second of three orders leaves two rows. The
                        // server's message is shown for every code, and the whole list is redrawn.
                        if (responseData.code == 0) {
                            MyAdapter.this.ar.remove(positon);

                        } else if (responseData.code == 1) {

                        }
                        ToastUtil.showShort(responseData.message);
                        MyAdapter.this.notifyDataSetChanged();
                        progressDialogDismiss();

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On failure the dialog is closed and the list is left unchanged.
                        super.onError(call, response, e);
                        progressDialogDismiss();
                        System.out.println(String.valueOf(response) + e.toString());
                    }
                });
    }


    /**
     * A dialog that is already showing is cancelled first, then shown again with the new message.
     * Touching outside the dialog does not close it, so the user waits for the request to finish.
     */
    public void progressDialogShowMessage(String msg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Only a dialog that is currently showing is closed, so a second call has no further effect.
     */
    public void progressDialogDismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage("");
            progressDialog.dismiss();
        }
    }
}
