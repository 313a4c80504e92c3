/*
 * Shows a full-screen daily sign-in page and lets the car owner sign in once. onCreate builds the
 * window and views, then calls querySignData, which fetches sign data for the inherited userBean's
 * id and passes it to setSignShow. setSignShow fills five fixed day slots and may set isSign.
 * isSign is set either from that data or from a successful savesign request, and once it is true a
 * tap on the sign button only shows a message. The close button finishes the activity.
 */
package midavo.car.ui.uicommon;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.socks.library.KLog;
import com.zhy.autolayout.AutoLinearLayout;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.R;
import midavo.car.base.RootActivity;
import midavo.car.bean.SignDataBean;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;
import midavo.car.net.RespondeBean;
import midavo.car.utils.DateUtil;
import midavo.car.utils.GsonUtil;
import midavo.car.utils.ToastUtil;

public class SignActivity extends RootActivity implements View.OnClickListener {
    private Button mBtSignJifen;
    private TextView mTvSignDays;
    private TextView mTvSignFen;
    private TextView mTextView2;
    private TextView mTvSignDay1;
    private TextView mTvSignDay2;
    private TextView mTvSignDay3;
    private TextView mTvSignDay4;
    private TextView mTvSignDay5;
    private TextView mTvSignDb1;
    private TextView mTvSignDb2;
    private TextView mTvSignDb3;
    private TextView mTvSignDb4;
    private TextView mTvSignDb5;
    private Button mBtSignClose;
    private AutoLinearLayout mActivitySign;
    /**
     * Becomes true once signing is confirmed, either from slot 1 of the fetched data or when
     * savesign returns code 0. While it is true, onClick sends no further request.
     */
    private boolean isSign = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content has been added. initView runs before initData so the views exist
        // when the async reply fills them.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sign);
        initView();
        initData();
    }

    /**
     * Every view found here is registered with onClick, but only textView2, the sign button, and
     * bt_sign_close have cases. Clicks on the rest fall through the switch and do nothing.
     */
    public void initView() {
        mBtSignJifen = findViewById(R.id.bt_sign_jifen);
        mBtSignJifen.setOnClickListener(this);
        mTvSignDays = findViewById(R.id.tv_sign_days);
        mTvSignDays.setOnClickListener(this);
        mTvSignFen = findViewById(R.id.tv_sign_fen);
        mTvSignFen.setOnClickListener(this);
        mTextView2 = findViewById(R.id.textView2);
        mTextView2.setOnClickListener(this);
        mTvSignDay1 = findViewById(R.id.tv_sign_day1);
        mTvSignDay1.setOnClickListener(this);
        mTvSignDay2 = findViewById(R.id.tv_sign_day2);
        mTvSignDay2.setOnClickListener(this);
        mTvSignDay3 = findViewById(R.id.tv_sign_day3);
        mTvSignDay3.setOnClickListener(this);
        mTvSignDay4 = findViewById(R.id.tv_sign_day4);
        mTvSignDay4.setOnClickListener(this);
        mTvSignDay5 = findViewById(R.id.tv_sign_day5);
        mTvSignDay5.setOnClickListener(this);
        mTvSignDb1 = findViewById(R.id.tv_sign_db1);
        mTvSignDb1.setOnClickListener(this);
        mTvSignDb2 = findViewById(R.id.tv_sign_db2);
        mTvSignDb2.setOnClickListener(this);
        mTvSignDb3 = findViewById(R.id.tv_sign_db3);
        mTvSignDb3.setOnClickListener(this);
        mTvSignDb4 = findViewById(R.id.tv_sign_db4);
        mTvSignDb4.setOnClickListener(this);
        mTvSignDb5 = findViewById(R.id.tv_sign_db5);
        mTvSignDb5.setOnClickListener(this);
        mBtSignClose = findViewById(R.id.bt_sign_close);
        mBtSignClose.setOnClickListener(this);
        mActivitySign = findViewById(R.id.activity_sign);
        mActivitySign.setOnClickListener(this);
        mTvSignDay2.setOnClickListener(this);
    }


    public void initData() {
        // 从服务器获取有关签到的数据
        querySignData();
    }

    // initData -> querySignData
    private void querySignData() {
        // Sends the id from the userBean inherited from RootActivity; only a successful reply
        // changes the day slots.
        OkGo.get("https://app.carapp.example:8085/carmanage/api/CarHomePage/selectsign.do")
                .tag(this)
                .params("id", userBean.getId())
                .execute(new JsonCallback<LzyResponse<SignDataBean>>() {
                    @Override
                    public void onSuccess(LzyResponse<SignDataBean> responseData, Call call, Response response) {
                        SignDataBean data = responseData.data;
                        // The first entry is only logged, and the isEmpty check keeps get(0) from
                        // failing on an empty list. setSignShow runs either way.
                        if (!data.getList().isEmpty()) {
                            KLog.d("data", DateUtil.systimeToDate(data.getList().get(0).getSignTime() / 1000 + ""));
                        }
                        setSignShow(data);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // The response is null when no reply arrived, hence the guard before
                        // body(). On error nothing is drawn and isSign stays false.
                        KLog.d("OkGo.get", (response != null ? response.body() : null) + "   " + e.toString());
                    }
                });


    }

    // querySignData -> setSignShow
    private void setSignShow(SignDataBean data) {

        // List positions map to fixed slots: 0 to day1, 1 to day2, and 2 to 4 to days 3 to 5. An
        // empty list leaves every slot untouched, and entries past index 4 match no case and are
        // ignored. For example, a three-entry list fills only the first three slots.
        for (int i = 0; i < data.getList().size(); i++) {
            switch (i) {
                case 0:
                    // Slot 0 shows its points and the day count only when getIscsign is exactly
                    // "0". Otherwise it gets the sign_no background and empty text, while its date
                    // label is set in both cases.
                    if (TextUtils.equals(data.getList().get(0).getIscsign(),"0")) {
                        mTvSignDay1.setBackgroundResource(R.drawable.sign_day1sign);
                        mTvSignDay1.setText("+" + data.getList().get(0).getIntegrate()+"");
                        mTvSignDays.setText(data.getList().get(0).getDaynum());
                    } else {
                        mTvSignDay1.setBackgroundResource(R.drawable.sign_no);
                        mTvSignDay1.setText("");
                    }
                    KLog.d("SignDataBean", data.getList().get(0).getIscsign());
                    mTvSignDb1.setText(data.getList().get(0).getSignTimeString());
                    break;
                case 1:
                    // When slot 1 has getIscsign "0", it gets the same signed styling as a
                    // successful savesign and sets isSign, so the button will not send another
                    // request. Otherwise slot 1 gets the sign_tomorrow background, and isSign
                    // keeps its value.
                    if (TextUtils.equals(data.getList().get(1).getIscsign(), "0")) {
                        mTvSignDay2.setBackgroundResource(R.drawable.sign_daysign);
                        mTextView2.setText("您已签到");
                        mTextView2.setBackgroundResource(R.drawable.rect_circle_bt_signed);
                        mTextView2.setTextColor(Color.parseColor("#999999"));
                        mTvSignDay2.setTextColor(Color.WHITE);
                        isSign = true;
                    }else {
                        mTvSignDay2.setBackgroundResource(R.drawable.sign_tomorrow);
                    }
                    // Slot 1's points and date are shown whichever branch was taken.
                    mTvSignDay2.setText("+" + data.getList().get(1).getIntegrate()+"");
                    mTvSignDb2.setText(data.getList().get(1).getSignTimeString());
                    break;
                case 2:
                    // Slots 2 to 4 carry no sign state, only points and a date label.
                    mTvSignDay3.setText("+" + data.getList().get(2).getIntegrate()+"");
                    mTvSignDb3.setText(data.getList().get(2).getSignTimeString());
                    break;
                case 3:
                    mTvSignDay4.setText("+" + data.getList().get(3).getIntegrate()+"");
                    mTvSignDb4.setText(data.getList().get(3).getSignTimeString());
                    break;
                case 4:
                    mTvSignDay5.setText("+" + data.getList().get(4).getIntegrate()+"");
                    mTvSignDb5.setText(data.getList().get(4).getSignTimeString());
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView2:
                // The check happens before any request, so once signing is known nothing more is
                // sent.
                if (isSign) {
                    ToastUtil.showShort("您已经签到,不能重复签到");
                }else {
                    OkGo.get("https://app.carapp.example:8085/carmanage/api/CarHomePage/savesign.do")
                            .tag(this)
                            .params("id", userBean.getId())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    RespondeBean respondeBean = GsonUtil.GsonToBean(s, RespondeBean.class);
                                    // Any non-zero code shows the server's message and leaves
                                    // isSign false, so the user can tap again.
                                    if (respondeBean.getCode() != 0) {
                                        ToastUtil.showShort(respondeBean.getMessage());
                                        return;
                                    }
                                    // These updates repeat the slot-1 signed branch of
                                    // setSignShow, so a fresh sign-in looks the same as one loaded
                                    // from the server.
                                    mTvSignDay2.setBackgroundResource(R.drawable.sign_daysign);
                                    mTvSignDay2.setTextColor(Color.WHITE);
                                    ToastUtil.showShort("签到成功");
                                    mTextView2.setText("您已签到");
                                    mTextView2.setBackgroundResource(R.drawable.rect_circle_bt_signed);
                                    mTextView2.setTextColor(Color.parseColor("#999999"));
                                    mTvSignDay2.setTextColor(Color.WHITE);
                                    isSign = true;

                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    // A failed savesign only runs super.onError: no toast is shown
                                    // and isSign stays false.
                                    super.onError(call, response, e);
                                }
                            });
                }


                break;
            case R.id.bt_sign_close:
                // Closing just finishes the activity; nothing is saved here.
                finish();
                break;
        }
    }
}
