/*
 * Hosts the four bottom-tab screens and handles app-level chores: switching tabs, checking the
 * server for a newer version, and exiting on a double back press. initView adds all four fragments
 * to one container at once, and afterwards tabs change only their hide/show state through
 * changeFragment, driven by the RadioGroup listener setting index. initData runs the version
 * check, whose response may open an UpdataAleart that hands the download URL to UpdataManger. A
 * single static Toast is shared by the exit prompt and onPause, and the static mainActivity field
 * exposes the last created instance.
 */
package midavo.car;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.socks.library.KLog;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.base.BaseActivity;
import midavo.car.bean.UpDataBean;
import midavo.car.ui.carer.fragment.ActivityFragment;
import midavo.car.ui.carer.fragment.HomeFragment;
import midavo.car.ui.carer.fragment.MeFragment;
import midavo.car.ui.carer.fragment.StoreFragment;
import midavo.car.utils.GsonUtil;
import midavo.car.utils.PackageUtils;
import midavo.car.utils.UiUtils;
import midavo.car.utils.UpdataManger;
import midavo.car.view.UpdataAleart;

public class MainActivity extends BaseActivity {
    private HomeFragment homeFragment;
    private StoreFragment storeFragment;
    private MeFragment meFragment;
    private ActivityFragment activityFragment;
    /**
     * Order is home, activity, store, me, so the listener's index values 0 to 3 must match
     * positions here, not the order in which the fragments were added.
     */
    private Fragment[] fragments;
    private int currentTabIndex = 0;// 当前fragement的index

    /**
     * Requested tab; changeFragment compares it with currentTabIndex and then copies it over.
     */
    private int index = 0;
    public static MainActivity mainActivity;
    public RadioGroup rg;
    /**
     * Null until showToast first runs; isShowToast guards onPause so cancel is never called on
     * null.
     */
    private static Toast toast = null;
    private boolean needToUpdata;
    private boolean showSign;
    private boolean isShowToast = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            mainActivity=this;

    }

    public void showToast(String message) {
        toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
        isShowToast = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(isShowToast){
            toast.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When index equals currentTabIndex, as on the first resume, changeFragment touches no
        // fragment and only keeps the two values in step.
        changeFragment();

    }




    @Override
    public void initView() {
        rg = findViewById(R.id.rg_mainactivity_bottom);
        rg.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
        initFragment();
    }

    private void initFragment() {
        homeFragment = new HomeFragment();
        activityFragment = new ActivityFragment();
        meFragment = new MeFragment();
        storeFragment = new StoreFragment();
        // 添加显示第一个fragment
        getSupportFragmentManager().beginTransaction().add(R.id.ll_mainactivity_content, homeFragment)
                .add(R.id.ll_mainactivity_content, storeFragment)
                .add(R.id.ll_mainactivity_content, activityFragment)
                .add(R.id.ll_mainactivity_content, meFragment)
                .show(homeFragment)
                .hide(activityFragment)
                .hide(storeFragment)
                .hide(meFragment).commit();
        fragments = new Fragment[]{homeFragment, activityFragment, storeFragment, meFragment};
    }
    /**
     * Time of the last back press that showed the exit prompt; starting at 0 makes the first press
     * always prompt.
     */
    private long exitTime = 0;
    @Override
    public void initData() {
       KLog.d("login",userBean.toString()+"55555");

        isNeedToUpdata();

    }
    class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_content_home:
                    index = 0;
                    changeFragment();
                    break;
                case R.id.rb_content_store:
                    // Store maps to 2 and activity to 1 because those are their positions in
                    // fragments.
                    index = 2;
                    changeFragment();
                    break;
                case R.id.rb_content_activity:
                    index = 1;
                    changeFragment();
                    break;
                case R.id.rb_content_me:
                    index = 3;
                    changeFragment();
                    break;
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }
    @Override
    public void onStop() {
        super.onStop();
    }


    public void isNeedToUpdata() {
        String url = "https://app.example:8085/carmanage/api/system/selectVersion";
        PostRequest request = OkGo.post(url).tag(this);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                KLog.d("UpdataAleart",s);
                final UpDataBean upDataBean = GsonUtil.GsonToBean(s, UpDataBean.class);
                KLog.d("upDataBean", upDataBean.getData().getNo());
                // A newer build counts only when the server's number is strictly greater than the
                // installed version code; equal numbers fall to the else branch.
                if (upDataBean.getData().getNo() > PackageUtils.getVersionCode(MainActivity.this)) {
                    UpdataAleart aleart = new UpdataAleart(MainActivity.this, new UpdataAleart.OnDateSetListener() {

                        @Override
                        public void onDown(UpdataAleart updataAleart) {
                            new UpdataManger(MainActivity.this, upDataBean.getData().getUrl());
                            updataAleart.dismiss();
                            KLog.d("UpdataAleart","更新");
                        }
                    });
                    aleart.show();
                    // The window size is set after show() so it applies to the dialog's created
                    // window: 290 by 212 dp, converted to pixels.
                    aleart.getWindow().setLayout(UiUtils.Dp2Px(290), UiUtils.Dp2Px(212));

                }else {
                    KLog.d("UpdataAleart","最新版本");

                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                KLog.d("UpdataAleart","查询失败");
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 有意不调用父类方法，不保存状态
    }


    private void changeFragment() {
        // Equal indices skip the transaction entirely; otherwise the old tab is hidden and the new
        // one shown in a single commit.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            trx.show(fragments[index]).commit();
        }
        currentTabIndex = index;

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Example: a press at 10000 ms with exitTime 0 gives 10000 > 2000, so the prompt shows
            // and exitTime becomes 10000; a press at 11500 gives 1500 and exits.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast("再次点击退出应用");

                exitTime = System.currentTimeMillis();
            } else {

                // toast is set by this point because the first branch always runs before this one.
                toast.cancel();
                finish();
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                //添加种类
                home.addCategory(Intent.CATEGORY_HOME);
                //开启
                startActivity(home);
                CarApplication.getInstance().exit(MainActivity.this);//销毁全部的activity

            }
            // Returning true keeps the back key from reaching super.onKeyDown in both branches.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
