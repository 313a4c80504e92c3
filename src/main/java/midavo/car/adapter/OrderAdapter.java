/*
 * Binds order records to list rows and sets each row's status label, action button style and click
 * behaviour from the order's numeric state, 1 through 7. For states 1, 3, 5, 6 and 7 the button
 * calls updataState, which sends the order id and its current state to the server as a GET
 * request. State 4 opens the AddAppraise screen with the shop and order ids, and state 2's button
 * does nothing. The adapter relies on the owning OrderListActivity's progressDialog and
 * refreshView fields. It shows the dialog before the request and dismisses it in both callbacks,
 * and on a success code it asks the refresh view to reload the list.
 */
package midavo.car.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.socks.library.KLog;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.R;
import midavo.car.bean.MyOrderListBean;
import midavo.car.bean.OrderBean;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;
import midavo.car.ui.carer.me.AddAppraise;
import midavo.car.ui.carer.me.OrderListActivity;
import midavo.car.utils.ToastUtil;

public class OrderAdapter extends BaseAdapter {


    /**
     * Stored by reference, not copied, so getCount and getView read the caller's list directly;
     * after the caller changes it, notifyDataSetChanged is needed for the rows to redraw.
     */
    private List<OrderBean.OrderListBean> orderList;
    /**
     * Overwritten with the bound row's state as text every time getView runs, so it holds the last
     * bound row's state; updataState only logs it and sends the state argument instead.
     */
    private String upState = "";
    /**
     * Serves as the Intent context for AddAppraise and owns the progressDialog and refreshView
     * that updataState shows, dismisses and refreshes.
     */
    private OrderListActivity orderListActivity;


    public OrderAdapter(List<OrderBean.OrderListBean> orderList, OrderListActivity orderListActivity) {
        this.orderList = orderList;
        this.orderListActivity = orderListActivity;
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row carries its ViewHolder in its tag, so the findViewById lookups run only
        // once per inflated row view.
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.order_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each listener below captures this bean and position as finals, so a click acts on the
        // order bound at that moment; rebinding a recycled row replaces the listener with one for
        // the new order.
        final OrderBean.OrderListBean orderListBean = orderList.get(position);


        viewHolder.shopName.setText(orderListBean.getShop_name());

        viewHolder.serviceItem.setText(orderListBean.getServiceType());

        // Glide shows no_image while the image loads and again if loading fails, so a reused row
        // does not keep the previous shop's picture.
        Glide.with(parent.getContext())
                .load(orderListBean.getShop_image())
                .fitCenter()
                .error(R.drawable.no_image)
                .placeholder(R.drawable.no_image)
                .into(viewHolder.shopImg);
        viewHolder.content.setText(orderListBean.getServiceContent());
        viewHolder.orderid.setText("订单编号：" + orderListBean.getOrder_number());
        // A count of 3, for example, gives the text 共3项服务.
        viewHolder.serviceNum.setText("共" + String.valueOf(orderListBean.getCountServiceContent()) + "项服务");
        viewHolder.price.setText("￥" + String.valueOf(orderListBean.getPrice()));

        // Every branch sets label, text, colour, background, visibility and listener, because a
        // recycled row would otherwise keep the previous order's settings; a state outside 1 to 7
        // matches no branch and leaves the row as it was.
        if (orderListBean.getOrder_state() == 1) {
            viewHolder.sates.setText("已预约");
            viewHolder.action.setText("取消");
            viewHolder.action.setTextColor(Color.parseColor("#333333"));
            viewHolder.action.setBackgroundResource(R.drawable.button_bg);
            viewHolder.ll_action.setVisibility(View.VISIBLE);
            upState = "1";
            // Sends the order's current state, 1, together with its id.
            viewHolder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.d("OrderListActivity", "点击了");
                    updataState(orderListBean.getOrderId(), position, orderListBean.getShopId(), orderListBean.getOrder_state());
                }
            });
        } else if (orderListBean.getOrder_state() == 2) {
            viewHolder.sates.setText("已受理");
            viewHolder.action.setText("进行中");
            viewHolder.ll_action.setVisibility(View.VISIBLE);
            viewHolder.action.setTextColor(Color.WHITE);
            viewHolder.action.setBackgroundResource(R.drawable.order_ing);

            upState = "2";
            // The empty listener replaces any listener a recycled row still holds, so tapping an
            // in-progress order does nothing.
            viewHolder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else if (orderListBean.getOrder_state() == 3) {
            viewHolder.sates.setText("待确认");
            viewHolder.action.setText("完成订单");
            viewHolder.action.setTextColor(Color.WHITE);
            viewHolder.action.setBackgroundResource(R.drawable.order_finish);
            viewHolder.ll_action.setVisibility(View.VISIBLE);
            // Sends state 3 with the order id, the same request path as the cancel and delete
            // buttons.
            viewHolder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    updataState(orderListBean.getOrderId(), position, orderListBean.getShopId(), orderListBean.getOrder_state());
                }
            });
            upState = "3";
        } else if (orderListBean.getOrder_state() == 4) {
            viewHolder.sates.setText("待评价");
            viewHolder.action.setText("立即评价");
            viewHolder.ll_action.setVisibility(View.VISIBLE);
            viewHolder.action.setTextColor(Color.parseColor("#FD8308"));
            viewHolder.action.setBackgroundResource(R.drawable.order_appraise);
            upState = "4";
            viewHolder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.d("OrderListActivity", "点击了");
                    // Both ids are turned into strings by concatenation, so AddAppraise receives
                    // them as String extras, not ints.
                    Intent intent = new Intent(orderListActivity, AddAppraise.class);
                    intent.putExtra("shopid", "" + orderListBean.getShopId());
                    intent.putExtra("orderid", "" + orderListBean.getOrderId());
                    orderListActivity.startActivity(intent);

                }
            });
        } else if (orderListBean.getOrder_state() == 5) {
            viewHolder.sates.setText("已结束");
            viewHolder.action.setText("删除订单");
            viewHolder.action.setTextColor(Color.parseColor("#333333"));
            viewHolder.ll_action.setVisibility(View.VISIBLE);
            viewHolder.action.setBackgroundResource(R.drawable.button_bg);
            upState = "5";
            viewHolder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.d("OrderListActivity", "点击了");
                    updataState(orderListBean.getOrderId(), position, orderListBean.getShopId(), orderListBean.getOrder_state());
                }
            });

        } else if (orderListBean.getOrder_state() == 6) {
            viewHolder.sates.setText("已取消");
            viewHolder.action.setText("删除订单");
            viewHolder.action.setTextColor(Color.parseColor("#333333"));
            viewHolder.action.setBackgroundResource(R.drawable.button_bg);
            viewHolder.ll_action.setVisibility(View.VISIBLE);
            upState = "6";
            viewHolder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.d("OrderListActivity", "点击了");
                    updataState(orderListBean.getOrderId(), position, orderListBean.getShopId(), orderListBean.getOrder_state());
                }
            });

        } else if (orderListBean.getOrder_state() == 7) {
            viewHolder.sates.setText("已拒绝");
            viewHolder.action.setText("删除订单");
            viewHolder.action.setTextColor(Color.parseColor("#333333"));
            viewHolder.action.setBackgroundResource(R.drawable.button_bg);
            viewHolder.ll_action.setVisibility(View.VISIBLE);
            upState = "7";
            viewHolder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.d("OrderListActivity", "点击了");
                    updataState(orderListBean.getOrderId(), position, orderListBean.getShopId(), orderListBean.getOrder_state());
                }
            });
        }
        return convertView;
    }


    /**
     * Sends state and orderId as query parameters of one GET request; positon and shopId are
     * accepted but are not part of the request. Tagging the request with this adapter lets OkGo
     * cancel it later by that tag.
     */
    private void updataState(final int orderId, final int positon, final int shopId, final int state) {
        orderListActivity.progressDialog.show();
        KLog.d("updataState",upState);
        OkGo.get("https://api.carservice.example:8085/carmanage/api/order/cancelOrder")
                .tag(this)
                .params("state", state)
                .params("orderId", orderId)
                .execute(new JsonCallback<LzyResponse<MyOrderListBean>>() {
                    @Override
                    public void onSuccess(LzyResponse<MyOrderListBean> responseData, Call call, Response response) {
                        // Code 0 shows a success toast and starts the activity's refresh to reload
                        // the orders, and code 1 shows a failure toast. Any other code shows no
                        // toast and only redraws and closes the dialog.
                        MyOrderListBean bean = responseData.data;
                        if (bean.getCode() == 0) {
                            ToastUtil.showShort("操作成功");
                            KLog.d("OrderListActivity", 1);
                            orderListActivity.refreshView.startRefresh();
                        } else if (bean.getCode() == 1) {
                            ToastUtil.showShort("操作失败");
                            KLog.d("OrderListActivity", 2);
                        }
                        // Runs for every code and redraws from the list as it currently stands;
                        // the dialog is dismissed last so it covers the whole handling.
                        notifyDataSetChanged();
                        orderListActivity.progressDialog.dismiss();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                        System.out.println(response + e.toString());
                        KLog.d("OrderListActivity", 3);
                        // Dismissing here as well keeps the progress dialog from staying open
                        // after a failed request.
                        orderListActivity.progressDialog.dismiss();
                    }
                });
    }


    /**
     * Looks up each child of an order_item row once, so getView can reuse the references on every
     * bind of that row.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView shopName;
        public TextView orderid;
        public TextView sates;
        public ImageView shopImg;
        public TextView serviceItem;
        public TextView content;
        public AutoLinearLayout linear;
        public TextView serviceNum;
        public TextView price;
        public AutoLinearLayout all_order;
        public TextView action;
        public LinearLayout ll_action;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.shopName = rootView.findViewById(R.id.shopName);
            this.orderid = rootView.findViewById(R.id.orderid);
            this.sates = rootView.findViewById(R.id.sates);
            this.shopImg = rootView.findViewById(R.id.shopImg);
            this.serviceItem = rootView.findViewById(R.id.serviceItem);
            this.content = rootView.findViewById(R.id.content);
            this.linear = rootView.findViewById(R.id.linear);
            this.serviceNum = rootView.findViewById(R.id.serviceNum);
            this.price = rootView.findViewById(R.id.price);
            this.all_order = rootView.findViewById(R.id.all_order);
            this.action = rootView.findViewById(R.id.action);
            this.ll_action = rootView.findViewById(R.id.ll_action);
        }

    }

}
