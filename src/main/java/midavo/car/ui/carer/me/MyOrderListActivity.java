/*
 * Shows the car owner's orders in a paged pull-to-refresh list filtered by four tabs. The page
 * counters and the filter string are shared by the tab handler, the refresh and load-more listener
 * and getOrderData, which appends each fetched page to dataList. Every path that starts a fresh
 * list clears dataList and resets currentPage to 1 before fetching, while load-more only advances
 * the page. After each response the empty-state image is set from the size of dataList.
 */
package midavo.car.ui.carer.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.R;
import midavo.car.adapter.MyAdapter;
import midavo.car.base.BaseActivity;
import midavo.car.bean.MyOrderListBean;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;
import midavo.car.utils.ToastUtil;

public class MyOrderListActivity extends BaseActivity {
    private XRecyclerView list;
    /**
     * Backing list for MyAdapter, changed in place and never replaced.
     */
    private List<MyOrderListBean.DataBean.OrderBean> dataList;
    private MyAdapter adapter;
    private TextView[] tab;
    private ImageView noneImg;
    /**
     * Starts at 1, so a load-more before any response stops after page 1; it is overwritten by
     * each successful response.
     */
    private int totalPage = 1;
    private int currentPage = 1;
    /**
     * Filter sent as the state parameter; the first tab sends an empty string and tabs two to four
     * send "1", "2" and "3".
     */
    private String state = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        titleBar.InititleView(findViewById(R.id.root));
        titleBar.setTitle("我的订单");
        titleBar.setLeftResource(R.drawable.ease_back);
        titleBar.setBackClickListener();
        dataList = new ArrayList<>();
        list = findViewById(R.id.list);
        adapter = new MyAdapter(this, dataList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(layoutManager);
        // 刷新与加载更多的进度动画样式
        list.setRefreshProgressStyle(22);
        list.setLoadingMoreProgressStyle(7);
        list.setArrowImageView(R.drawable.iconfont_downgrey);
        list.setPullRefreshEnabled(true);
        list.setLoadingMoreEnabled(true);
        list.setNoMore(false);
        list.setAdapter(adapter);
        noneImg = findViewById(R.id.noneImg);
        tab = new TextView[4];
        tab[0] = findViewById(R.id.btn1);
        tab[1] = findViewById(R.id.btn2);
        tab[2] = findViewById(R.id.btn3);
        tab[3] = findViewById(R.id.btn4);
        // The first tab is highlighted to match the initial empty filter.
        tab[0].setSelected(true);
    }


    @Override
    public void initData() {
        getOrderData();
        // The listener is attached after the first fetch has started.
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                KLog.e("1111111s1addfsafdsaf");
                // Clearing the list and resetting the page makes a refresh reload from page 1
                // instead of appending to old rows.
                dataList.clear();
                adapter.notifyDataSetChanged();
                currentPage = 1;
                getOrderData();
                list.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the check; e.g. with totalPage 3 and currentPage 3
                // it becomes 4, no request is made and the last-page toast is shown.
                currentPage++;
                if (currentPage <= totalPage) {
                    getOrderData();
                    list.loadMoreComplete();
                } else {
                    KLog.e("fdsafasfasdfasdf");
                    ToastUtil.showShort("已经是最后一页了");
                    list.loadMoreComplete();
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_order;
    }

    /**
     * Resets both page counters, then each case highlights its tab, sets the filter and clears the
     * list before fetching, so the new filter starts from an empty list.
     */
    public void tabClick(View v) {
        currentPage = 1;
        totalPage = 1;
        switch (v.getId()) {
            case R.id.btn1:
                setButton(0);
                state = "";
                dataList.clear();
                getOrderData();
                break;
            case R.id.btn2:
                setButton(1);
                state = "1";
                dataList.clear();
                getOrderData();
                break;
            case R.id.btn3:
                setButton(2);
                state = "2";
                dataList.clear();
                getOrderData();
                break;
            case R.id.btn4:
                setButton(3);
                state = "3";
                dataList.clear();
                getOrderData();
                break;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears every tab and then selects one, so exactly one tab is highlighted.
     */
    private void setButton(int index) {
        for (int i = 0; i < tab.length; i++) {
            tab[i].setSelected(false);
        }
        tab[index].setSelected(true);
    }

    /**
     * Requests one page for the current filter, with the page number sent as a string; on code 0
     * the rows are appended and totalPage is updated from the response.
     */
    private void getOrderData() {
        progressDialogShowMessage("正在获取列表");

        OkGo.get("https://app.example:8085/carmanage/api/order/findAll").tag(this)
                .params("carownerId", userBean.getId())
                .params("state", state)
                .params("page", String.valueOf(currentPage))
                .execute(new JsonCallback<LzyResponse<MyOrderListBean.DataBean>>() {

                             @Override
                             public void onSuccess(LzyResponse<MyOrderListBean.DataBean> responseData, Call call, Response response) {
                                 MyOrderListBean.DataBean bean = responseData.data;
                                 if (responseData.code == 0) {
                                     dataList.addAll(bean.getOrderList());
                                     adapter.notifyDataSetChanged();
                                     totalPage = bean.getTotalPage();
                                 }else {
                                     adapter.notifyDataSetChanged();
                                 }
                                 progressDialogDismiss();
                                 if (dataList.size()==0){
                                     noneImg.setVisibility(View.VISIBLE);
                                 }else {
                                     noneImg.setVisibility(View.GONE);
                                 }
                             }


                             @Override
                             public void onError(Call call, Response response, Exception e) {
                                 super.onError(call, response, e);
                                 progressDialogDismiss();
                                 // A failed load-more rolls currentPage back, so the next
                                 // load-more asks for the same page again; e.g. a failure on page
                                 // 3 returns it to 2.
                                 if (currentPage > 1) {
                                     currentPage--;
                                 }
                                 adapter.notifyDataSetChanged();
                                 // The error path only shows the empty-state image and does not
                                 // hide it, so rows already loaded stay visible.
                                 if (dataList.size()==0){
                                     noneImg.setVisibility(View.VISIBLE);
                                 }
                                 System.out.println(String.valueOf(response) + e);
                             }
                         }
                );
    }
}
