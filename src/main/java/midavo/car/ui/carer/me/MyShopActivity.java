/*
 * Lists the shops the user follows, one page at a time, in a ListView inside an XRefreshView.
 * shopList is shared with MyShopAdapter: getDate appends each reply to it and notifies the
 * adapter. Pull-to-refresh clears the list and resets page to 1, and load-more advances page until
 * it reaches totalPage. An empty or missing reply hides the list and shows the no-data image.
 */
package midavo.car.ui.carer.me;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.lzy.okgo.OkGo;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.R;
import midavo.car.adapter.MyShopAdapter;
import midavo.car.base.BaseActivity;
import midavo.car.bean.MyshopBean;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;
import midavo.car.utils.ToastUtil;

/**
 * 我的关注
 */

public class MyShopActivity extends BaseActivity {
    private XRefreshView refreshView;
    private ListView listview;
    private MyShopAdapter adapter;
    /**
     * page is the page requested next, starting at 1. totalPage comes from the last non-empty
     * reply; starting it at 1 means load-more fetches nothing until a reply raises it.
     */
    private int page = 1;
    private int totalPage = 1;
    /**
     * The adapter holds this same list instance, so it is only changed in place with clear and
     * addAll, never replaced.
     */
    private List<MyshopBean.DataBean.ShopListBean> shopList = new ArrayList<>();
    private ImageView ivnodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar.InititleView(findViewById(R.id.root));
        titleBar.setTitle("我的关注");
        titleBar.setLeftResource(R.drawable.ease_back);
        titleBar.setBackClickListener();
        listview = findViewById(R.id.listview);
        ivnodata = findViewById(R.id.iv_nodata);
        adapter = new MyShopAdapter(MyShopActivity.this, shopList, userBean.getId());
        listview.setAdapter(adapter);
        refreshView = findViewById(R.id.xrefreshview);
        refreshView.setPullRefreshEnable(true);
        // 设置上拉加载是否可用
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // 延迟后重新加载第一页
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is reset and the rows cleared before initData, so page 1 is
                        // requested and is not appended after the old rows. stopRefresh is called
                        // right after the request is sent, not when its reply arrives.
                        page = 1;
                        shopList.clear();
                        adapter.notifyDataSetChanged();
                        initData();
                        // 结束刷新
                        refreshView.stopRefresh();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                //  加载更多
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // For example, with totalPage 3 after the first load, two load-mores fetch
                        // pages 2 and 3, and a third only shows 没有更多了.
                        if (page < totalPage) {
                            page++;
                            initData();
                        } else {
                            ToastUtil.showShort("没有更多了");
                        }
                        // 结束加载更多
                        refreshView.stopLoadMore();
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void initData() {
        // Every load, whether the first, a refresh or a load-more, goes through getDate with the
        // current value of page.
        getDate();
    }

    private void getDate() {
        progressDialogShowMessage("正在获取信息");
        OkGo.get("https://app.carservice.example:8085/carmanage/api/CarOwner/myFollowing")
                .tag(this)
                .params("id", userBean.getId())
                .params("page", page)
                .execute(new JsonCallback<LzyResponse<MyshopBean.DataBean>>() {
                    @Override
                    public void onSuccess(LzyResponse<MyshopBean.DataBean> responseData, Call call, okhttp3.Response response) {
                        MyshopBean.DataBean bean = responseData.data;
                        // Any empty reply, including one for a later page, hides the whole list,
                        // rows already loaded included, and shows the no-data image.
                        if (bean != null && bean.getShopList() != null && bean.getShopList().size() != 0) {
                            shopList.addAll(bean.getShopList());
                            refreshView.setVisibility(View.VISIBLE);
                            ivnodata.setVisibility(View.GONE);
                            // totalPage is updated only from a non-empty reply.
                            totalPage = bean.getTotalPage();
                            adapter.notifyDataSetChanged();
                        } else {
                            refreshView.setVisibility(View.GONE);
                            ivnodata.setVisibility(View.VISIBLE);
                            KLog.e("1234556789");
                        }
                        progressDialogDismiss();
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        progressDialogDismiss();
                        // On error, nothing is added to the list and the details go only to
                        // standard output.
                        System.out.println(String.valueOf(response) + e.toString());
                    }
                });

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_shop;
    }
}
