/*
 * Lists the logged-in owner's notifications, fetched by one POST to the address held in http, and
 * offers a row that opens the system notices. The two title bar buttons both empty the list and
 * fetch again from the same address; they differ only in whether the system notice row is shown.
 * beanList and adapter are created at the end of initView, before initData's first fetch, and
 * every fetch appends to that one list.
 */
package midavo.car.ui.carer.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.socks.library.KLog;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.R;
import midavo.car.adapter.NoticeLvAdapter;
import midavo.car.base.BaseActivity;
import midavo.car.bean.NoticeBean;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;

/**
 * 消息
 */

public class NoticeActivity extends BaseActivity implements View.OnClickListener {
    private ListView lvnotice;
    private AutoLinearLayout allsys;
   private   NoticeLvAdapter adapter;
    private List<NoticeBean.NotificationBean> beanList;
    /**
     * Read by getNotice on every call; both title bar buttons set it before fetching.
     */
    private String http = "https://api.carapp.example:8085/carmanage/api/notification/notificationList";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        allsys = findViewById(R.id.all_systemnotice);//系统消息
        allsys.setOnClickListener(this);
        titleBar.InititleView(findViewById(R.id.root));
        titleBar.setBtleftText("消息");
        titleBar.setBtrightText("通知");
        titleBar.setBackClickListener();
        titleBar.setLeftResource(R.drawable.ease_back);
        lvnotice = findViewById(R.id.lv_notice);
        titleBar.setBtrightOnclikLisener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                http = "https://api.carapp.example:8085/carmanage/api/notification/notificationList";
                // getNotice only appends, so the list is emptied first, otherwise each notice
                // would appear twice.
                beanList.clear();
                adapter.notifyDataSetChanged();
                titleBar.setBtMiddleFontColor();
                getNotice();
                allsys.setVisibility(View.VISIBLE);
            }
        });
//返回消息
        titleBar.setBtleftOnclikLisener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                http = "https://api.carapp.example:8085/carmanage/api/notification/notificationList";
                beanList.clear();
                adapter.notifyDataSetChanged();
                getNotice();
                titleBar.setBtMiddleFontColor();
                allsys.setVisibility(View.GONE);

            }
        });
        // Created after the click listeners are registered but before any click or fetch can run,
        // so both buttons and getNotice always find them.
        beanList = new ArrayList<>();
        adapter = new NoticeLvAdapter(beanList);
    }

    @Override
    public void initData() {
        getNotice();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_notice;
    }

    public void getNotice() {
        PostRequest post = OkGo.post(http).tag(this).params("carownerId", userBean.getId());

        post.execute(new JsonCallback<LzyResponse<NoticeBean>>() {
            @Override
            public void onSuccess(LzyResponse<NoticeBean> responseData, Call call, Response response) {
                // Rows from every fetch accumulate in beanList, and the adapter is attached again
                // each time so the ListView redraws from it.
                beanList.addAll(responseData.data.getNotification());
                lvnotice.setAdapter(adapter);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                KLog.d("OkGo.get", response + "   " + e.toString() + "   " + call.request().body());
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_systemnotice:
                Intent intent = new Intent(this, NoticeDetailActivity.class);
                intent.putExtra("noticefrom", "系统通知");
                // isSystem 1 makes NoticeDetailActivity use its read-only system adapter; no
                // publishId is passed, so it reads 0 there.
                intent.putExtra("isSystem", 1);
                startActivity(intent);
                break;
        }
    }
}
