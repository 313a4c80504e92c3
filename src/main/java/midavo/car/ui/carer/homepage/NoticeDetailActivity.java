/*
 * Shows the entries of one notice, picked by the publishId and isSystem extras, by posting for the
 * first page of its details. With isSystem 1 the entries go to the system adapter and nothing
 * else; any other value uses NoticeContentAdapter and lets a long press open a dialog whose only
 * view deletes that entry. A delete that succeeds calls initData, which fetches the page again and
 * replaces both the adapter and the long-press listener.
 */
package midavo.car.ui.carer.homepage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.socks.library.KLog;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.R;
import midavo.car.adapter.NoticeContentAdapter;
import midavo.car.adapter.SystemNoticeContentAdapter;
import midavo.car.base.BaseActivity;
import midavo.car.bean.NoticeContentBean;
import midavo.car.bean.SystemNotice;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;
import midavo.car.utils.ToastUtil;

/**
 * 消息详情
 */

public class NoticeDetailActivity extends BaseActivity {
    private ListView lvcontent;
    private NoticeContentAdapter adapter;
    /**
     * Kept as a field so the delete view's click listener, built before the dialog exists, can
     * close the dialog once it has been shown.
     */
    private Dialog alertDialog;
    /**
     * Read from the isSystem extra; an intent without it leaves 0, which is the branch that allows
     * deleting.
     */
    private int isSystem = 0;
    /**
     * 0 when the intent has no publishId extra, and sent unchanged with every query.
     */
    private int publishId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        titleBar.InititleView(findViewById(R.id.root));
        titleBar.setBackClickListener();
        titleBar.setLeftResource(R.drawable.ease_back);

        lvcontent = findViewById(R.id.lv_noticedetail_content);
        Intent intent = getIntent();
        String noticefrom = intent.getStringExtra("noticefrom");
        isSystem = intent.getIntExtra("isSystem", 0);
        publishId = intent.getIntExtra("publishId", 0);
        titleBar.setTitle(noticefrom);
    }

    @Override
    public void initData() {
        queryDataFromQiXiu();
    }

    private void queryDataFromSystemNotice() {
        PostRequest post = OkGo.post("https://api.carapp.example:8085/carmanage/api/notification/findsystemNotificationlist.do").tag(this).params("page", 1).params("publishId", publishId);
        post.execute(new JsonCallback<LzyResponse<SystemNotice>>() {
            @Override
            public void onSuccess(LzyResponse<SystemNotice> responseData, Call call, Response response) {

                responseData.data.getSystemNotificationlist();

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                KLog.d("OkGo.get", response + "   " + e.toString() + "   " + call.request().body());
            }
        });
    }

    private void queryDataFromQiXiu() {
        PostRequest post = OkGo.post("https://api.carapp.example:8085/carmanage/api/notification/notificationDetail").tag(this).params("carownerId", userBean.getId()).params("publishId", publishId).params("page", 1);
        post.execute(new JsonCallback<LzyResponse<NoticeContentBean>>() {
            @Override
            public void onSuccess(LzyResponse<NoticeContentBean> responseData, Call call, Response response) {
                List<NoticeContentBean.ListBean> list = responseData.data.getList();//消息详情数据

                // The choice is made on every load, so the mode taken from the intent holds for
                // all reloads after a delete.
                if (isSystem == 1) {
                    lvcontent.setAdapter(new SystemNoticeContentAdapter(list));
                } else {
                    adapter = new NoticeContentAdapter(list);
                    lvcontent.setAdapter(adapter);

                    lvcontent.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                            // Each long press inflates a fresh item_delete view and dialog for the
                            // pressed position; the whole view acts as the delete button.
                            View deleteview = View.inflate(NoticeDetailActivity.this, R.layout.item_delete, null);
                            deleteview.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The id comes from the list and position captured for this
                                    // press, that is, from the rows of the load that built the
                                    // current adapter.
                                    PostRequest post = OkGo.post("https://api.carapp.example:8085/carmanage/api/notification/deleteNotification").tag(this).params("notificationId", list.get(position).getId());
                                    // Any response the JsonCallback passes to onSuccess counts as
                                    // a deletion; only onError reports failure.
                                    post.execute(new JsonCallback<LzyResponse>() {
                                        @Override
                                        public void onSuccess(LzyResponse responseData, Call call, Response response) {
                                            ToastUtil.showShort("删除成功");
                                            initData();
                                        }

                                        @Override
                                        public void onError(Call call, Response response, Exception e) {
                                            super.onError(call, response, e);
                                            KLog.d("OkGo.get", response + "   " + e.toString() + "   " + call.request().body());
                                            ToastUtil.showShort("删除失败");

                                        }
                                    });
                                    // The dialog closes as soon as the request is queued, before
                                    // any answer; the toast and the reload come later from the
                                    // callbacks.
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog = new AlertDialog.Builder(NoticeDetailActivity.this).setView(deleteview).create();
                            alertDialog.show();
                            // Returning true consumes the long press, so the ListView does not
                            // also deliver a normal item click.
                            return true;
                        }
                    });
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                KLog.d("OkGo.get", response + "   " + e.toString() + "   " + call.request().body());
            }
        });

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_notive_detail;
    }
}
