/*
 * Lets the user enter a licence plate for a chosen car model and registers that car for the
 * logged-in owner. initData reads the model's id, name, details and image from Intent extras. The
 * plate is built from a prefix picked in a wheel dialog (kept in area) plus the typed text.
 * Tapping the query button sends owner id, model id and plate to the server. On success, or on a
 * request failure, the screen opens MainActivity and closes itself. A non-zero server code keeps
 * the user here and shows the server's message.
 */
package midavo.car.ui.carer.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.widget.WheelView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.socks.library.KLog;

import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.MainActivity;
import midavo.car.R;
import midavo.car.base.BaseActivity;
import midavo.car.net.RespondeBean;
import midavo.car.utils.GsonUtil;
import midavo.car.utils.ToastUtil;

public class SelectCarByNumberActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBrand;
    private TextView mTvCarname;
    private EditText mTvCarCode;
    private Button mBtQuery;
    /**
     * Model id from the carid extra, sent as carVersionId. It stays 0 when that extra is absent.
     */
    private int carid;
    /**
     * Entries offered by the picker. The chosen one becomes area, the first part of the submitted
     * plate.
     */
    private String[] provinces = new String[]{"京", "津", "冀",
            "晋", "蒙", "辽", "吉", "黑", "沪", "苏",
            "浙", "皖", "闽", "赣", "鲁",
            "豫", "鄂", "湘", "粤", "桂",
            "琼", "渝", "川", "贵", "云", "藏", "陕", "甘",
            "青", "宁", "新", "港", "澳", "台"};
    // 适配器对象
    private ArrayAdapter<String> adapter ;
    /**
     * Starts as the first entry of provinces and changes only in onOptionPicked, so if the picker
     * is never used this default is submitted.
     */
    private String area = "京";
    private TextView tvlist;
    private TextView tv_carinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_choice_car_by_number;
    }

    @Override
    public void initView() {
        titleBar.InititleView(findViewById(R.id.root));
        titleBar.setTitle("请填写车牌号码");
        titleBar.setBackClickListener();
        titleBar.setLeftResource(R.drawable.ease_back);
        mIvBrand = findViewById(R.id.iv_brand);
        mTvCarname = findViewById(R.id.tv_carname);
        mTvCarCode = findViewById(R.id.et_carcode);
        mBtQuery = findViewById(R.id.bt_query);
        mBtQuery.setOnClickListener(this);
        tvlist = findViewById(R.id.sn_list);
        tvlist.setOnClickListener(this);
        tv_carinfo = findViewById(R.id.tv_carinfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_query:
                // An empty field stops the request. Text made only of spaces is not empty and is
                // still sent.
                if (TextUtils.isEmpty(mTvCarCode.getText().toString())){
                    ToastUtil.showShort("请输入车牌号");
                } else{
                    // The plate is area followed by the upper-cased input. For example, area 京 and
                    // input a12345 give 京A12345.
                    OkGo.get("https://app.carservice.example:8085/carmanage/api/CarHomePage/insertOwnerCar.do")
                            .tag(this)
                            .params("carOwnerId" , userBean.getId())
                            .params("carVersionId" , carid)
                            .params("number" ,  area + mTvCarCode.getText().toString().toUpperCase())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    RespondeBean respondeBean = GsonUtil.GsonToBean(s, RespondeBean.class);
                                    // Code 0 is the only value treated as success. Any other code
                                    // leaves this activity open and shows the server's message.
                                    if (respondeBean.getCode() == 0) {
                                        ToastUtil.showShort("添加爱车成功");
                                        startActivity(new Intent(SelectCarByNumberActivity.this , MainActivity.class));
                                        SelectCarByNumberActivity.this.finish();
                                    }else {
                                        ToastUtil.showShort(respondeBean.getMessage());
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    super.onError(call, response, e);
                                    ToastUtil.showShort("添加爱车失败");
                                    // A request failure also goes to MainActivity and closes this
                                    // screen, just as success does.
                                    startActivity(new Intent(SelectCarByNumberActivity.this , MainActivity.class));
                                    SelectCarByNumberActivity.this.finish();
                                }
                            });

                }
                break;
            case R.id.sn_list:
                // Chooses the picker title language by checking whether the default locale's
                // display language name contains 中文.
                boolean isChinese = Locale.getDefault().getDisplayLanguage().contains("中文");
                OptionPicker picker = new OptionPicker(this, provinces);
                // The same LineConfig object is set here, changed at 222–223 and set again at 224,
                // so the colour and alpha apply through the second call.
                WheelView.LineConfig config = new WheelView.LineConfig();
                picker.setCycleDisable(true);
                picker.setLineConfig(config);
                picker.setTopHeight(50);
                picker.setTopLineColor(0xff33b5e5);
                picker.setTopLineHeight(1);
                picker.setTitleText(isChinese ? "请选择" : "Please pick");
                picker.setTitleTextColor(0xff999999);
                picker.setTitleTextSize(12);
                picker.setCancelTextColor(0xff33b5e5);
                picker.setCancelTextSize(14);
                picker.setSubmitTextColor(0xff33b5e5);
                picker.setSubmitTextSize(14);
                picker.setTextColor(0xffEE0000, 0xff999999);
                config.setColor(0xFFEE0000);//线颜色
                config.setAlpha(140);
                picker.setLineConfig(config);
                picker.setBackgroundColor(0xffe1e1e1);
                // Index 10 is the eleventh entry of provinces, so the wheel opens there. area
                // keeps the first entry until a pick is actually made.
                picker.setSelectedIndex(10);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // The picked text updates area for the next submit and is shown in tvlist.
                        area = item;
                        tvlist.setText(area);
                    }
                });
                picker.show();

                break;
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        final String carname = intent.getStringExtra("carname");
        final String carinfo = intent.getStringExtra("carinfo");
        final String carimg = intent.getStringExtra("carimg");
        Glide.with(SelectCarByNumberActivity.this).load(carimg).placeholder(R.drawable.no_image).crossFade().into(mIvBrand);
        // The extras cross over: carname is shown in tv_carinfo and carinfo in mTvCarname.
        tv_carinfo.setText(carname);
        carid = getIntent().getIntExtra("carid", 0);
        KLog.d("carid", carid);
        mTvCarname.setText(carinfo);

        //创建ArrayAdapter存放汉字
        adapter =new ArrayAdapter<String>(SelectCarByNumberActivity.this,
                R.layout.simple_spinner_item,provinces);
        // Dropdown rows use the platform's standard spinner dropdown layout, while closed items
        // use the app's simple_spinner_item layout.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
