/*
 * Lists the car owner's orders one page at a time, filtered by one of four tabs, and opens
 * OrderInfoActivity for a tapped row. orderList is the single list shared by the adapter, the row
 * click and getOrderData. Tab clicks, pull-to-refresh and load-more each set page and then call
 * getOrderData, which clears the list when page is 1 and appends otherwise. onResume starts a
 * refresh every time, so coming back from the detail screen reloads the first page.
 */
package midavo.car.ui.carer.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.R;
import midavo.car.adapter.OrderAdapter;
import midavo.car.base.BaseActivity;
import midavo.car.bean.OrderBean;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;
import midavo.car.utils.ToastUtil;

/**
 * 我的订单
 */

public class OrderListActivity extends BaseActivity {
    private List<OrderBean.OrderListBean> orderList = new ArrayList<>();
    /**
     * The adapter holds this same list object, so every change to orderList must be followed by
     * notifyDataSetChanged.
     */
    private OrderAdapter adapter = new OrderAdapter(orderList, this);
    private TextView[] tab;
    public XRefreshView refreshView;
    private ListView lvorder;
    /**
     * One-based page number. totalPage comes from the last reply and limits load-more.
     */
    private int page = 1;
    private int totalPage = 1;

    /**
     * An empty string requests every order. Tabs 2 to 4 send "1", "2" and "3" as the filter.
     */
    private String state = "";
    private ImageView noimage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar.InititleView(findViewById(R.id.root));
        titleBar.setTitle("我的订单");
        titleBar.setBackClickListener();
        titleBar.setLeftResource(R.drawable.ease_back);
        lvorder = findViewById(R.id.lv_order);
        lvorder.setAdapter(adapter);
        noimage = findViewById(R.id.iv_none);
        // Array indexes 0 to 3 match btn1 to btn4 and the index passed to setButton.
        tab = new TextView[4];
        tab[0] = findViewById(R.id.btn1);
        tab[1] = findViewById(R.id.btn2);
        tab[2] = findViewById(R.id.btn3);
        tab[3] = findViewById(R.id.btn4);
        tab[0].setSelected(true);
        lvorder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(OrderListActivity.this, OrderInfoActivity.class);
                // The row position indexes orderList directly, and the id is sent as a string
                // extra.
                intent.putExtra("orderId",""+orderList.get(i).getOrderId());
                startActivity(intent);
            }
        });
        refreshView = findViewById(R.id.xrefreshview);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 2 s delay the first page is reloaded with the current filter.
                // stopRefresh runs as soon as the request starts, not when the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        orderList.clear();
                        adapter.notifyDataSetChanged();
                        getOrderData();
                        refreshView.stopRefresh();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(final boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For example, with page 2 and totalPage 3, page 3 is fetched and
                        // appended. At page 3 only the "no more" toast appears.
                        if (page < totalPage) {
                            page++;
                            getOrderData();
                        } else {
                            ToastUtil.showShort("没有更多了");
                        }
                        refreshView.stopLoadMore();
                    }
                }, 2000);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
                KLog.d("direction", direction);
                if (direction > 0) {
                    ToastUtil.showShort("下拉");
                } else {
                    ToastUtil.showShort("上拉");
                }
            }
        });
    }

    @Override
    public void initData() {
        getOrderData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_list;
    }

    /**
     * 获取订单数据
     */
    public void getOrderData() {
        // Parameters are the user id from userBean, the tab filter and the page number.
        GetRequest request = OkGo.get("https://app.carshop.example:8085/carmanage/api/order/findAll").tag(this)
                .params("carownerId", userBean.getId())
                .params("state", state)
                .params("page", page);
        request.execute(new JsonCallback<LzyResponse<OrderBean>>() {
            @Override
            public void onSuccess(LzyResponse<OrderBean> responseData, Call call, Response response) {
                // Clearing again when the reply arrives makes a page-1 reply replace the list,
                // whichever path started it. Later pages append.
                if (page == 1) {
                    orderList.clear();
                }
                orderList.addAll(responseData.data.getOrderList());
                progressDialogDismiss();
                totalPage = responseData.data.getTotalPage();
                adapter.notifyDataSetChanged();
                refreshView.setVisibility(View.VISIBLE);
                noimage.setVisibility(View.GONE);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On failure the list is hidden and the empty image shown. Any rows already in
                // orderList are kept.
                super.onError(call, response, e);
                progressDialogDismiss();
                adapter.notifyDataSetChanged();
                refreshView.setVisibility(View.GONE);
                noimage.setVisibility(View.VISIBLE);
            }
        });
    }

    public void tabClick(View v) {
        // Reset before the switch so the reply for the new filter replaces the list instead of
        // appending to it. An unmatched view id only resets page and refreshes the adapter.
        page = 1;
        switch (v.getId()) {
            case R.id.btn1:
                orderList.clear();
                progressDialogShowMessage("正在获取列表");
                state = "";
                setButton(0);
                getOrderData();
                break;
            case R.id.btn2:
                orderList.clear();
                progressDialogShowMessage("正在获取列表");
                state = "1";
                setButton(1);
                getOrderData();
                break;
            case R.id.btn3:
                orderList.clear();
                progressDialogShowMessage("正在获取列表");
                state = "2";
                setButton(2);
                getOrderData();
                break;
            case R.id.btn4:
                orderList.clear();
                progressDialogShowMessage("正在获取列表");
                state = "3";
                setButton(3);
                getOrderData();
                break;
        }
        // Notifying here empties the visible list at once while the new request is pending.
        adapter.notifyDataSetChanged();
    }

    private void setButton(int index) {
        for (int i = 0; i < tab.length; i++) {
            tab[i].setSelected(false);
        }
        tab[index].setSelected(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting the refresh runs onRefresh, which reloads page 1 after its 2 s delay with
        // whatever filter is selected.
        refreshView.startRefresh();
    }
}
