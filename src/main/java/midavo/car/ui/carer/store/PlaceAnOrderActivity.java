/*
 * Collects an appointment time and a car for a service booking, then posts an order. The service
 * type, service content and shop id arrive as intent extras. The time defaults to now and can be
 * changed with a date-time picker limited to the next ten years. The car is picked by launching
 * ChoiceCarActivity for a result, which fills carId and the plate text. Submitting requires that
 * plate text. It sends the displayed time and the stored carId, and a response code of 0 closes
 * the screen.
 */
package midavo.car.ui.carer.store;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.socks.library.KLog;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.R;
import midavo.car.base.BaseActivity;
import midavo.car.net.RespondeBean;
import midavo.car.utils.GsonUtil;
import midavo.car.utils.ToastUtil;

public class PlaceAnOrderActivity extends BaseActivity implements View.OnClickListener, OnDateSetListener {

    private TextView tvsubmit, tvtime, tvcarnum;
    private AutoLinearLayout allchoicecar;
    /**
     * Read from the launching intent in initData and sent unchanged with the order.
     */
    private String serviceType,serviceContent,shopId;

    /**
     * Formats times chosen in the picker with the same pattern initData uses for the default, so
     * reserveTime always has the form yyyy-MM-dd HH:mm:ss.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Holds -1 until a car is chosen. onActivityResult also falls back to -1 when the extra is
     * absent.
     */
    private int carId = -1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_place_an_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar.InititleView(findViewById(R.id.root));
        titleBar.setTitle("预约时间");
        titleBar.setBackClickListener();
        titleBar.setLeftResource(R.drawable.ease_back);

        // Ten years in milliseconds, ignoring leap days: 10*365*1000*60*60*24 = 315,360,000,000.
        // The leading 10L keeps the product in long arithmetic, because the value exceeds the int
        // range.
        long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
        // The picker's lower bound, upper bound and start value all use the time at which initView
        // runs, not the time the dialog opens. Type.ALL shows wheels from year down to minute.
        mDialogAll = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("请选择预约时间")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis())
                .setMaxMillseconds(System.currentTimeMillis() + tenYears)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(12)
                .build();

        tvtime = findViewById(R.id.tv_time);
        tvtime.setOnClickListener(this);
        tvsubmit = findViewById(R.id.tv_submit);
        tvsubmit.setOnClickListener(this);
        allchoicecar = findViewById(R.id.all_choicelovercar);
        allchoicecar.setOnClickListener(this);
        tvcarnum = findViewById(R.id.tv_carnum);

    }

    @Override
    public void initData() {

        // Shows the current time as the default reservation, so submitting without opening the
        // picker still sends a formatted time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        tvtime.setText(str);

        serviceType = getIntent().getStringExtra("serviceType");
        serviceContent = getIntent().getStringExtra("serviceContent");
        shopId = getIntent().getStringExtra("shopId");

        KLog.d("StoreDeteilActivity", shopId);
        KLog.d("serviceType", serviceType+"6666");
        // Closes the screen at once, after a toast, when the service type is missing, empty or the
        // string "-1".
        if (serviceType == null || TextUtils.isEmpty(serviceType)||TextUtils.equals(serviceType,"-1")){
            ToastUtil.showShort("请选择服务类型");
            finish();
        }
    }

    private TimePickerDialog mDialogAll;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //提交
            case R.id.tv_submit:
                // The car check reads the displayed plate text, which is set only from the
                // ChoiceCarActivity result.
                if (TextUtils.isEmpty(tvcarnum.getText().toString())) {
                    ToastUtil.showShort("请选择您的爱车");
                } else {
                    // Sends the time text as displayed, so the server receives either the default
                    // or the last value chosen in the picker.
                    submitServiece(tvtime.getText().toString());
                }
                break;
            //选择时间
            case R.id.tv_time:
                mDialogAll.show(getSupportFragmentManager(), "all");
                break;
            //选择我的爱车
            case R.id.all_choicelovercar:
                // Uses request code 100. onActivityResult checks only the result code, not this
                // request code.
                startActivityForResult(new Intent(this,ChoiceCarActivity.class),100);
                break;
            default:
                break;
        }
    }

    private void submitServiece(String time) {

        // Uses a plain StringCallback and parses the body into RespondeBean, reading only its
        // code. The remark is always sent as an empty string.
        OkGo.<String>post("https://app.carowner.example:8085/carmanage/api/order/createOrder")
                .tag(this)
                .params("serviceType",serviceType)
                .params("serviceContent",serviceContent)
                .params("shopId",shopId)
                .params("carownerId",userBean.getId())
                .params("carId",carId)
                .params("reserveTime",time)
                .params("remark","")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        RespondeBean responde = GsonUtil.GsonToBean(s, RespondeBean.class);
                        // A code of 0 means the order was created, and the screen closes. Any
                        // other code leaves the screen open with its current choices so the user
                        // can submit again.
                        if (responde.getCode() == 0) {
                            ToastUtil.showShort("提交订单成功");
                            finish();
                        } else {
                            ToastUtil.showShort("提交订单失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network or HTTP error shows the same failure toast as a nonzero code.
                        ToastUtil.showShort("提交订单失败");
                    }
                });
    }


    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The picker returns epoch milliseconds, which are formatted and shown. Submit later reads
        // the value back from this text view.
        String text = getDateToString(millseconds);
        tvtime.setText(text);
    }

    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the result code 100 set by ChoiceCarActivity. Backing out returns a different
        // code, so carId and the plate text keep their previous values.
        if (resultCode == 100) {
            carId = data.getIntExtra("carId", -1);
            KLog.d("carId", carId);
            String carNumber = data.getStringExtra("carNumber");
            tvcarnum.setText(carNumber);
        }
    }
}
