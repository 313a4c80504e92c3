/*
 * Runs the launch screen. It waits 1.5 seconds on a worker thread, then on the UI thread chooses a
 * path from stored flags. On first launch it shows the welcome pager and clears the first-launch
 * flag. On later launches it opens the main or login screen, chosen by the stored login flag, and
 * closes itself. Both paths then start a location request whose callback stores latitude,
 * longitude and address in shared preferences.
 */
package midavo.car.ui.uicommon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.socks.library.KLog;

import midavo.car.MainActivity;
import midavo.car.R;
import midavo.car.adapter.SpalaShPagerAdapter;
import midavo.car.base.RootActivity;
import midavo.car.utils.BdMapLocationUtils;
import midavo.car.utils.UserInfoManngerUtils;

public class SpalaShActivity extends RootActivity {
    /**
     * vp and ivlacucher are assigned only in initView, which runs only on the first-launch path;
     * on other paths they stay null.
     */
    private ViewPager vp;
    private ImageView ivlacucher;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spala_sha);
        // The sleep runs on a worker thread so the UI thread keeps drawing the launch layout. The
        // result is posted back with runOnUiThread because initData changes views and starts
        // activities.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                });
            }
        }).start();

    }

    private void initData() {
//        判断是否是第一次启用app
        if ((boolean)UserInfoManngerUtils.getParam("isFirst",true)){
            // initView must run before the two setVisibility calls below, because it is what
            // assigns vp and ivlacucher.
            initView();
            // The flag is written as soon as the pager is shown, so every later launch takes the
            // else branch.
            UserInfoManngerUtils.setParam("isFirst",false);
            vp.setVisibility(View.VISIBLE);
            ivlacucher.setVisibility(View.GONE);
            KLog.d("isFirst","第一次");

        }else {
            boolean isLogin = (boolean) UserInfoManngerUtils.getParam("isLogin", false);
            if (isLogin){
                startActivity(new Intent(SpalaShActivity.this, MainActivity.class));
                finish();
            }else{
                startActivity(new Intent(SpalaShActivity.this,LoginActivity.class));
                finish();
            }

            KLog.d("isFirst","不是第一次");
        }
//        获取经纬度地址
        getAndSaveLocation();
    }
    //第一次使用app展示欢迎界面
    public void initView(){
            vp = findViewById(R.id.vp);
            vp.setAdapter(new SpalaShPagerAdapter(this));
            ivlacucher = findViewById(R.id.iv_laucher);
    }
    //获取经纬度地址，以后从sp获取
    public void getAndSaveLocation(){
        //获取定位和地理编码
        BdMapLocationUtils.getInstance().startLocation(new BdMapLocationUtils.BdLocationSuccessListenner() {
            @Override
            public void locationResult(double _latitude, double _longitude, String _locationAddr, String _locationType) {
                // substring drops the last character of the address for this log line only; the
                // full address is what gets stored.
                KLog.d("BdLocationSuccessListenner",_latitude + "   "+_longitude+"  "+_locationAddr.substring(0,_locationAddr.length()-1)+"  "+_locationType);
                // Latitude and longitude are stored as strings, so readers must pass a String
                // default, as getMapBeanBySharePreference does with "".
                UserInfoManngerUtils.setParam("userlat",""+_latitude);
                UserInfoManngerUtils.setParam("userlng",""+_longitude);
                // The whole address string is saved under usercity, and
                // getMapBeanBySharePreference later reads that value as the city.
                UserInfoManngerUtils.setParam("usercity",_locationAddr);
                KLog.d("_locationAddr",_locationAddr);
            }
        });
    }
}
