/*
 * Shows one order's details, fetched by the id passed in the launching Intent, and drives a single
 * action button whose label, look and behaviour follow the order state. initView binds the views
 * and attaches a shared submit listener. getData runs from initData and again from every onResume;
 * it requests the order detail, records state and shopId, and fills the views. The default button
 * action is updataState, which sends the current state with the order id and closes the screen
 * when the reply code is 0. For state 4 the listener is swapped for one that opens AddAppraise
 * with shopId and orderId.
 */
package midavo.car.ui.carer.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.socks.library.KLog;
import com.zhy.autolayout.AutoLinearLayout;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.R;
import midavo.car.adapter.OrderGridAdapter;
import midavo.car.base.BaseActivity;
import midavo.car.bean.MyOrderListBean;
import midavo.car.bean.OrderInf;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;
import midavo.car.utils.DateUtil;
import midavo.car.utils.ToastUtil;

public class OrderInfoActivity extends BaseActivity {


    private OrderGridAdapter gridAdapter;

    private AutoLinearLayout mActivityOrderInfo;
    private TextView mTotalprice;
    private AutoLinearLayout allcontent;
    private TextView mTurelyprice;
    private TextView mOrderNum;
    private TextView mOrderdate;
    private GridView mGridView;
    private TextView mState;
    private ImageView mShopImg;
    private TextView mShopName;
    private TextView mShopLocation;
    private TextView mServiceItem;
    /**
     * Read from the "orderId" extra and passed unchanged to both requests and to the appraisal
     * screen.
     */
    String orderId;
    private TextView tvsubmit;

    /**
     * Last order state (1 to 7) set by getData; it stays 0 until a successful reply. updataState
     * sends it as the "state" parameter, so that value is what tells the different button actions
     * apart in the request.
     */
    private int state=0;
    /**
     * Filled from each detail reply and passed to AddAppraise as a string, e.g. 12 becomes "12".
     */
    private int shopId;
    /**
     * Kept as a field so getData can reattach it on every reply after state 4 has replaced it with
     * the appraisal listener.
     */
    private View.OnClickListener submitListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Must be read before getData runs from initData or onResume, since both requests need it.
        orderId = getIntent().getStringExtra("orderId");
        titleBar.InititleView(findViewById(R.id.root));
        titleBar.setTitle("我的订单");
        titleBar.setLeftResource(R.drawable.ease_back);
        titleBar.setBackClickListener();
        mActivityOrderInfo = findViewById(R.id.activity_order_info);
        mState = findViewById(R.id.state);
        mShopImg = findViewById(R.id.shopImg);
        mShopName = findViewById(R.id.shopName);
        mShopLocation = findViewById(R.id.shopLocation);
        mServiceItem = findViewById(R.id.serviceItem);
        mTotalprice = findViewById(R.id.totalprice);
        mTurelyprice = findViewById(R.id.turelyprice);
        mOrderNum = findViewById(R.id.orderNum);
        mOrderdate = findViewById(R.id.orderdate);
        mGridView = findViewById(R.id.gridView);
        tvsubmit = findViewById(R.id.tv_submit);
        allcontent=findViewById(R.id.all_content);

        // Default action for every state except 4, which installs its own listener.
        submitListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updataState();
            }
        };
        tvsubmit.setOnClickListener(submitListener);
    }

    @Override
    public void initData() {
        getData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refetches each time the screen returns to the foreground, so a state changed elsewhere,
        // such as after appraising, is shown.
        getData();
    }

    private void getData() {
        progressDialogShowMessage("正在获取订单详情");
        OkGo.<LzyResponse<OrderInf.DataBean>>get("https://app.carshop.example:8085/carmanage//api/order/orderDetail").tag(this)// 请求方式和请求url
                .params("orderId", orderId)
                .execute(new JsonCallback<LzyResponse<OrderInf.DataBean>>() {
                    @Override
                    public void onSuccess(LzyResponse<OrderInf.DataBean> responseData, Call call, Response response) {
                        OrderInf.DataBean orderData = responseData.data;
                        // Stored before the code check so the state 4 appraisal click can pass it
                        // on.
                        shopId = orderData.getOrderDetail().getShopId();
                        if (responseData.code == 0) {
                            OrderInf.DataBean.OrderDetailBean orderDetailbean = orderData.getOrderDetail();
                            // Reattaching the default listener first undoes an earlier state 4
                            // swap. In Android, setOnClickListener also makes the view clickable
                            // again, which reverses state 2's setClickable(false) on the next
                            // reply.
                            tvsubmit.setOnClickListener(submitListener);
                            // Each case records state and sets the status text and the button
                            // label, colour and background. A value outside 1 to 7 leaves state
                            // and the button as they were.
                            switch (orderDetailbean.getOrder_state()) {
                                case 1:
                                    state=1;
                                    mState.setText("已预约");
                                    tvsubmit.setText("取消");
                                    tvsubmit.setTextColor(Color.parseColor("#333333"));
                                    tvsubmit.setBackgroundResource(R.drawable.button_bg);
                                    break;
                                case 2:
                                    state=2;
                                    mState.setText("已受理");
                                    tvsubmit.setText("进行中");
                                    tvsubmit.setTextColor(Color.parseColor("#ffffff"));
                                    tvsubmit.setBackgroundResource(R.drawable.order_ing);
                                    tvsubmit.setClickable(false);
                                    break;
                                case 3:
                                    state=3;
                                    mState.setText("待确认");
                                    tvsubmit.setText("完成订单");
                                    tvsubmit.setTextColor(Color.parseColor("#ffffff"));
                                    tvsubmit.setBackgroundResource(R.drawable.order_finish);
                                    break;
                                case 4:
                                    state=4;
                                    mState.setText("待评价");
                                    tvsubmit.setText("立即评价");
                                    tvsubmit.setTextColor(Color.parseColor("#FD8308"));
                                    tvsubmit.setBackgroundResource(R.drawable.order_appraise);
                                    tvsubmit.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   Intent intent = new Intent(OrderInfoActivity.this, AddAppraise.class);
                                                   intent.putExtra("shopid",""+shopId);
                                                   intent.putExtra("orderid",orderId);
                                                   startActivity(intent);
                                               }
                                           });
                                    break;
                                case 5:
                                    state=5;
                                    mState.setText("已结束");
                                    tvsubmit.setText("删除订单");
                                    tvsubmit.setTextColor(Color.parseColor("#333333"));
                                    tvsubmit.setBackgroundResource(R.drawable.button_bg);
                                    break;
                                case 6:
                                    state=6;
                                    mState.setText("已取消");
                                    tvsubmit.setText("删除订单");
                                    tvsubmit.setTextColor(Color.parseColor("#333333"));
                                    tvsubmit.setBackgroundResource(R.drawable.button_bg);
                                    break;
                                case 7:
                                    state=7;
                                    mState.setText("已拒绝");
                                    tvsubmit.setText("删除订单");
                                    tvsubmit.setTextColor(Color.parseColor("#333333"));
                                    tvsubmit.setBackgroundResource(R.drawable.button_bg);
                                    break;
                            }

                            Glide.with(OrderInfoActivity.this).load(orderDetailbean.getShop_image()).fitCenter().into(mShopImg);
                            mShopName.setText(orderDetailbean.getShop_name());
                            mShopLocation.setText(orderDetailbean.getShop_address());
                            mServiceItem.setText(orderData.getServiceTypeName());
                            // Prices are shown as the raw numeric value after a currency sign,
                            // with no rounding or formatting.
                            mTotalprice.setText("￥" + String.valueOf(orderDetailbean.getTotal_price()));
                            mTurelyprice.setText("￥" + String.valueOf(orderDetailbean.getReal_price()));
                            mOrderNum.setText("订单编号：" + orderDetailbean.getOrder_number());
                            // The creation date is turned into a string before
                            // DateUtil.getLongDate formats it.
                            mOrderdate.setText("订单日期：" + DateUtil.getLongDate(String.valueOf(orderDetailbean.getCreate_date())));
                            // A fresh adapter is built on every reply, so the grid always shows
                            // only the latest service content list.
                            gridAdapter = new OrderGridAdapter(OrderInfoActivity.this, orderData.getOrderServiceContent());
                            mGridView.setAdapter(gridAdapter);

                        }
                        // The dialog is dismissed whatever the code. With a non-zero code the
                        // views keep their previous contents.
                        progressDialogDismiss();

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        progressDialogDismiss();
                        // A failure is only printed. The screen stays as it was and nothing is
                        // retried.
                        System.out.println(String.valueOf(response) + e.toString());
                    }
                });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_info;
    }


    /**
     * Sends the current state and orderId. It is reached from states 1, 3, 5, 6 and 7; state 2's
     * button is unclickable, and state 4 uses another listener.
     */
    private void updataState() {
        progressDialog.show();
        OkGo.<LzyResponse<MyOrderListBean>>get("https://app.carshop.example:8085/carmanage/api/order/cancelOrder").tag(this)// 请求方式和请求url
                .params("state",state)
                .params("orderId", orderId)
                .execute(new JsonCallback<LzyResponse<MyOrderListBean>>() {
                    @Override
                    public void onSuccess(LzyResponse<MyOrderListBean> responseData, Call call, Response response) {
                        MyOrderListBean bean = responseData.data;
                        // The code tested here is the one inside the data bean, not
                        // responseData.code as in getData. On 0 the activity finishes, and the
                        // list screen's onResume then starts a refresh. Any code other than 0 or 1
                        // shows no toast and leaves the screen open.
                        if (bean.getCode() == 0) {
                            ToastUtil.showShort("操作成功");
                            KLog.d("OrderListActivity", 1);
                            finish();
                        } else if (bean.getCode() == 1) {
                            ToastUtil.showShort("操作失败");
                            KLog.d("OrderListActivity", 2);
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On failure the screen stays open, so the user can tap again.
                        super.onError(call, response, e);
                        System.out.println(String.valueOf(response) + e.toString());
                        KLog.d("OrderListActivity", 3);
                        progressDialog.dismiss();
                    }
                });

    }


}
