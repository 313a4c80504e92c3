/*
 * Lists store activities page by page from one of two server endpoints, followed shops or nearby
 * shops, which the title bar buttons choose between. Each query sends the owner id, the page and
 * the map coordinates. Replies are appended to one list that also backs the adapter, and the last
 * reported total page count limits load-more. The buttons and pull-to-refresh reset to page 1 and
 * clear the list before querying. listQueries numbers these resets so that replies to an earlier
 * list are ignored, and tapping a row opens ActivityDetailsActivity for that activity.
 */
package midavo.car.ui.carer.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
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
import midavo.car.adapter.ActivityAdapter;
import midavo.car.base.BaseFragment;
import midavo.car.bean.ActivityDataBean;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;
import midavo.car.ui.carer.activity.ActivityDetailsActivity;
import midavo.car.utils.ToastUtil;

public class ActivityFragment extends BaseFragment {


    private ListView lvcontent;
    private ActivityAdapter adapter;
    private XRefreshView refreshView;
    /**
     * Shared by reference with the adapter, so every add or clear here shows up after
     * notifyDataSetChanged.
     */
    private List<ActivityDataBean.ListBean> list;
    /**
     * Pages start at 1. totalpage is updated from each accepted reply.
     */
    private int page = 1;
    private int totalpage = 1;
    private ImageView ivnodata;//默认

    /**
     * The endpoint for the current list. The title bar buttons swap it before a reset.
     */
    private String httpurl = "https://app.carowner.example:8085/carmanage/api/shop/findActicityfollowList.do";
    /** Counts the queries that start the list anew (page 1); a reply to one before the last is dropped. */
    private int listQueries;

    @Override
    protected void initData() {
        queryActivityData();
    }

    private void queryActivityData() {
        // With listQueries at 2, a page 1 query raises it to 3 and takes 3. A later page 2 query
        // keeps 3, so its reply still counts until the next reset.
        final int query = page == 1 ? ++listQueries : listQueries;
        OkGo.post(httpurl)
                .tag(this)
                .params("carownerid", userBean.getId())
                .params("page", page)
                .params("long", mapBean.getLng())
                .params("lat", mapBean.getLat())
                .execute(new JsonCallback<LzyResponse<ActivityDataBean>>() {
                    @Override
                    public void onSuccess(LzyResponse<ActivityDataBean> responseData, Call call, Response response) {
                        // A reply that belongs to a list reset since then is dropped, so it cannot
                        // append rows to the new list.
                        if (query != listQueries) {
                            return;
                        }
                        // On a reset the list was cleared before the query, so page 1 replaces the
                        // rows and later pages append to them.
                        list.addAll(responseData.data.getList());
                        if (list.size() > 0) {
                            ivnodata.setVisibility(View.GONE);
                            refreshView.setVisibility(View.VISIBLE);
                        } else {
                            ivnodata.setVisibility(View.VISIBLE);
                            refreshView.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                        // Read after every accepted reply, so the load-more check uses the newest
                        // total.
                        totalpage = responseData.data.getTotalpage();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        KLog.d("OkGo.get", response + "   " + e.toString() + "   " + call.request().body());
                        // Stale errors are still logged but leave the current list's views alone.
                        if (query != listQueries) {
                            return;
                        }
                        // Any failure of the current list's queries hides the whole list, including
                        // pages already loaded.
                        ivnodata.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected void initView() {
        titleBar.InititleView(getView().findViewById(R.id.root));
        titleBar.setBtleftText("关注");
        titleBar.setBtrightText("附近");
        titleBar.setBtrightOnclikLisener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to the nearby endpoint, and the following query restarts at page 1 on
                // an empty list.
                httpurl = "https://app.carowner.example:8085/carmanage/api/shop/findActicitynearList.do";
                page = 1;
                list.clear();
                queryActivityData();
                titleBar.setBtMiddleFontColor();
            }
        });
        titleBar.setBtleftOnclikLisener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 1;
                list.clear();
                httpurl = "https://app.carowner.example:8085/carmanage/api/shop/findActicityfollowList.do";
                queryActivityData();
                titleBar.setBtMiddleFontColor();
            }
        });

        lvcontent = getView().findViewById(R.id.lv_activity);
        ivnodata = getView().findViewById(R.id.iv_nodata);
        lvcontent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), ActivityDetailsActivity.class);
                // The position indexes the same list the adapter shows, so the row and its id
                // match.
                intent.putExtra("activityid", list.get(position).getId());
                startActivity(intent);
            }
        });
        // Created here, after the listeners above, because queryActivityData and the click handler
        // both use this list and the adapter.
        list = new ArrayList<>();
        adapter = new ActivityAdapter(list);
        lvcontent.setAdapter(adapter);
        refreshView = getView().findViewById(R.id.xrefreshview);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // The reset waits 2000 ms. stopRefresh runs just after the request is sent, not
                // when its reply arrives.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        page = 1;
                        list.clear();
                        queryActivityData();
                        refreshView.stopRefresh();
                    }
                }, 2000);
            }

            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With totalpage 3, page 2 becomes 3 and is fetched, while page 3 only
                        // shows the toast.
                        if (page < totalpage) {
                            page++;
                            queryActivityData();
                        } else
                            ToastUtil.showShort("没有更多了");
                        // Ends the load-more indicator in both branches, right after the request
                        // is sent or the toast is shown.
                        refreshView.stopLoadMore();
                    }
                }, 2000);
            }

        });
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_activity;
    }
}
