/*
 * Shows a paged list of shops fetched by POST and lets the title bar switch the list between two
 * server queries. The title-bar buttons, pull-to-refresh and load-more all share one path. Each
 * changes `http` or `page`, clears `list` when the data source restarts, and calls
 * queryRescueList. That method appends the returned page to `list`, stores `totalPage` for later
 * load-more checks, and swaps between the list and a no-data image. `initView` must run before
 * `initData`, because the first query uses `list`, `refreshView` and `ivnodata`.
 */
package midavo.car.ui.carer.homepage;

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
import midavo.car.adapter.RescuAdapter;
import midavo.car.adapter.RescueAdapter;
import midavo.car.base.BaseActivity;
import midavo.car.bean.RescueBean;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;
import midavo.car.utils.ToastUtil;

public class RescueActivity extends BaseActivity {
    private ListView listView;
    private XRefreshView refreshView;
    /**
     * Backs both adapters. Every request appends to it, so callers clear it whenever results must
     * start over.
     */
    private List<RescueBean.ListBean> list;
    /**
     * One-based page number sent as the "page" parameter. Pull-to-refresh resets it to 1 and
     * load-more advances it.
     */
    private int page = 1;
    private int totalpage = 1;
    private RescueAdapter adapter;
    private RescuAdapter rescuAdapter;
    private ImageView ivnodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar.InititleView(findViewById(R.id.root));
        titleBar.setBtleftText("关注");
        titleBar.setBtrightText("附近");
        titleBar.setBackClickListener();
        titleBar.setLeftResource(R.drawable.ease_back);
        // Right button: points `http` at the limit endpoint. It clears the list before querying,
        // because onSuccess appends rather than replaces.
        titleBar.setBtrightOnclikLisener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.clear();
                rescuAdapter.notifyDataSetChanged();
                http = "https://api.carservice.example:8085/carmanage/api/CarHomePage/findshoplimit.do";
                queryRescueList();
                titleBar.setBtMiddleFontColor();

            }
        });
        // Left button: switches back to the follow endpoint, with the same clear-then-query order.
        titleBar.setBtleftOnclikLisener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                http = "https://api.carservice.example:8085/carmanage/api/CarHomePage/findshopfollow.do";
                list.clear();
                rescuAdapter.notifyDataSetChanged();
                queryRescueList();
                titleBar.setBtMiddleFontColor();
            }
        });
        ivnodata = findViewById(R.id.iv_nodata);

        list = new ArrayList<>();

        adapter = new RescueAdapter(list, this);
        rescuAdapter = new RescuAdapter(list, this);
        listView = findViewById(R.id.lv_content);
        // Only rescuAdapter is attached to the ListView, so every notifyDataSetChanged in this
        // class targets it.
        listView.setAdapter(rescuAdapter);

        refreshView = findViewById(R.id.xrefreshview);
        // 设置是否可以下拉刷新
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);

        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 2000 ms delay, refresh restarts from page 1 with an emptied list.
                // stopRefresh runs as soon as the asynchronous request is queued, not when its
                // response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        list.clear();
                        rescuAdapter.notifyDataSetChanged();
                        queryRescueList();
                        refreshView.stopRefresh();
                    }
                }, 2000); //加载时间
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more only fetches while page is below the last reported totalPage.
                        // With totalPage 3, page 2 becomes 3 and is fetched, while page 3 just
                        // shows the toast.
                        if (page < totalPage) {
                            page++;
                            queryRescueList();
                        } else {
                            ToastUtil.showShort("没有更多了");
                        }
                        refreshView.stopLoadMore();
                    }
                }, 2000);//加载时间
            }
        });
    }

    /**
     * Current endpoint for queryRescueList. Field initializers run at construction, so the follow
     * endpoint is already set for the first call from initData.
     */
    private String http = "https://api.carservice.example:8085/carmanage/api/CarHomePage/findshopfollow.do";
    private int totalPage = 1;

    private void queryRescueList() {

        OkGo.post(http).tag(this).params("id", userBean.getId())
                .params("long", mapBean.getLng())
                .params("lat", mapBean.getLat())
                .params("page", page).execute(new JsonCallback<LzyResponse<RescueBean>>() {
            @Override
            public void onSuccess(LzyResponse<RescueBean> responseData, Call call, Response response) {

                // Overwritten on every successful page. onLoadMore reads it to decide whether
                // another page exists.
                totalPage = responseData.data.getTotalPage();
                list.addAll(responseData.data.getList());
                // The check uses the accumulated list, not just this page. An empty later page
                // therefore keeps the list visible if earlier pages had items.
                if (list.size() > 0) {
                    refreshView.setVisibility(View.VISIBLE);
                    ivnodata.setVisibility(View.GONE);
                } else {
                    refreshView.setVisibility(View.GONE);
                    ivnodata.setVisibility(View.VISIBLE);
                }
                rescuAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                KLog.d("OkGo.get", response + "   " + e.toString() + "   " + call.request().body());
                // Any failure hides the list and shows the no-data image, even if earlier pages
                // were already loaded.
                refreshView.setVisibility(View.GONE);
                ivnodata.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void initData() {


        // Initial load uses page 1 and the default follow endpoint.
        queryRescueList();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_rescue;
    }
}
