/*
 * Shows the details of one store activity and links to its store. initView binds the views and
 * wires the head image click. initData reads the activity id and the isopen flag from the
 * launching intent and posts the id to the server. The success callback fills the texts, the title
 * bar, the deadline and up to two activity images, and it records the shop id. That shop id is
 * what a later head image click passes to StoreDeteilActivity.
 */
package midavo.car.ui.carer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.socks.library.KLog;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.R;
import midavo.car.base.BaseActivity;
import midavo.car.bean.StoreActivityDetailBean;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;
import midavo.car.ui.carer.store.StoreDeteilActivity;
import midavo.car.utils.DateUtil;

public class ActivityDetailsActivity extends BaseActivity {
    private ImageView mIvHead;
    private TextView mTvShopname;
    private TextView mTvAddress;
    private TextView mTvTitle;
    private TextView mTvContent;
    private ImageView mIvActivity;
    private ImageView mIvActivity2;
    /**
     * Id of the activity to show, read from the intent in initData and sent as the only request
     * parameter.
     */
    private int activityid;
    private TextView endTime;
    /**
     * Stays true unless the launcher passes false, so by default the head image opens the store
     * page.
     */
    private boolean isopen = true;
    /**
     * Filled only from a successful reply, so a head click before the reply lands passes the int
     * default 0.
     */
    private int shopid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar.InititleView(findViewById(R.id.root));
        titleBar.setTitle("圣诞来袭,本店豪礼大放送!");
        titleBar.setBackClickListener();
        titleBar.setLeftResource(R.drawable.ease_back);
        mIvHead = findViewById(R.id.iv_head);
        mTvShopname = findViewById(R.id.tv_shopname);
        mTvAddress = findViewById(R.id.tv_address);
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mIvActivity = findViewById(R.id.iv_activity);
        mIvActivity2 = findViewById(R.id.iv_activity2);
        endTime = findViewById(R.id.tv_endtime);
        mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened from the store page itself: just go back instead of opening it again
                if (isopen) {
                    Intent intent = new Intent(ActivityDetailsActivity.this, StoreDeteilActivity.class);
                    // StoreDeteilActivity receives the id as a String extra, so shop 12 is sent as
                    // "12".
                    intent.putExtra("shopId", "" + shopid);
                    KLog.d("mIvActivity2", shopid);
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        // Falls back to 1 when the extra is absent. ActivityFragment always supplies it.
        activityid = getIntent().getIntExtra("activityid", 1);
        isopen = getIntent().getBooleanExtra("isopen", true);
        KLog.d("activityid", activityid + "UUU");
        // Tagging the request with this activity lets it be looked up or cancelled by that tag
        // through OkGo.
        OkGo.post("https://app.carowner.example:8085/carmanage/api/shop/findshopAactivity.do")
                .tag(this)
                .params("activityid", activityid)
                .execute(new JsonCallback<LzyResponse<StoreActivityDetailBean>>() {
                    @Override
                    public void onSuccess(LzyResponse<StoreActivityDetailBean> responseData,
                                          Call call, Response response) {
                        // A reply without the activity leaves the screen as it is.
                        if (responseData.data == null || responseData.data.getList() == null) {
                            return;
                        }
                        StoreActivityDetailBean.ListBean list = responseData.data.getList();
                        mTvAddress.setText(list.getShopaddress());
                        mTvContent.setText(list.getActivitycontent());
                        mTvShopname.setText(list.getShopname());
                        mTvTitle.setText(list.getActivitytitle());
                        // The deadline is turned into a string before DateUtil.parseTime, so its
                        // display format is whatever DateUtil produces from that text.
                        endTime.setText(DateUtil.parseTime("" + list.getActivity_deadline()));

                        // Image URLs arrive as one comma-separated string. Only the first two go
                        // into views and any further entries are ignored; with a single entry, the
                        // second view is left untouched; without images, neither is.
                        String[] strings = list.getActivityDetailImage() == null ? new String[0] : list.getActivityDetailImage().split(",");
                        // Replaces the fixed title set in initView with the activity's own title.
                        titleBar.setTitle(list.getActivitytitle());
                        // Kept in a field because the head image click reads it later, outside
                        // this callback.
                        ActivityDetailsActivity.this.shopid = list.getShopid();
                        Glide.with(ActivityDetailsActivity.this).load(list.getShopHeadImage()).placeholder(R.drawable.no_image)
                                .crossFade().centerCrop().into(mIvHead);
                        // For example, "a.jpg,b.jpg,c.jpg" gives three entries. Index 2 matches no
                        // case, so only the first two images are loaded.
                        for (int i = 0; i < strings.length; i++) {
                            switch (i) {
                                case 0:
                                    Glide.with(ActivityDetailsActivity.this).load(strings[0]).placeholder(R.drawable.no_image)
                                            .crossFade().into(mIvActivity);
                                    break;
                                case 1:
                                    Glide.with(ActivityDetailsActivity.this).load(strings[1]).placeholder(R.drawable.no_image)
                                            .crossFade().into(mIvActivity2);

                                    break;
                            }

                        }


                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The base callback's error handling runs first, and then the call,
                        // response and exception are logged.
                        super.onError(call, response, e);
                        KLog.d("OkGo.get", response + "   " + e.toString() + "   " + call.request().body());
                    }
                });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_details;
    }
}
