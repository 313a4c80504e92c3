/*
 * Settings screen that shows and clears the app cache, opens the profile, and logs out. initData
 * shows the size of getCacheDir in tvfilesize. Clearing waits two seconds, runs
 * DataCleanManager.cleanFiles, then reads the size again. Logout clears the stored login flag and
 * user info, opens LoginActivity, and finishes both this screen and MainActivity.mainActivity.
 */
package midavo.car.ui.carer.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.socks.library.KLog;

import midavo.car.MainActivity;
import midavo.car.R;
import midavo.car.base.BaseActivity;
import midavo.car.ui.uicommon.LoginActivity;
import midavo.car.utils.DataCleanManager;
import midavo.car.utils.UserInfoManngerUtils;

/**
 * 设置
 */
public class MySettingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_quit, rlcleancahe;
    // 缓存大小
    private TextView tvfilesize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar.InititleView(findViewById(R.id.root));
        titleBar.setTitle("设置");
        titleBar.setLeftResource(R.drawable.ease_back);
        titleBar.setBackClickListener();
        rl_quit = findViewById(R.id.rl_quit);
        rl_quit.setOnClickListener(this);
        tvfilesize = findViewById(R.id.tv_filesize);
        rlcleancahe = findViewById(R.id.rl_cleancahe);
        rlcleancahe.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // 缓存大小
        try {
            // If getCacheSize throws, the label keeps whatever text the layout gives it.
            tvfilesize.setText(DataCleanManager.getCacheSize(getCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
            KLog.d("printStackTrace", e.toString());
        }
        KLog.d("getPackageName", getCacheDir());

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_setting;
    }

    /**
     * Click handler that opens MyProfile.
     */
    public void MyInfo(View v) {
        Intent ii = new Intent(MySettingActivity.this, MyProfile.class);
        startActivity(ii);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_cleancahe:
                progressDialogShowMessage("正在清除缓存...");
                // The Handler is created in onClick on the main thread, so cleanFiles runs on that
                // thread after 2000 ms. The inner runOnUiThread then runs at once, refreshing the
                // size and closing the dialog.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DataCleanManager.cleanFiles(MySettingActivity.this);
                        KLog.d("cleanCustomCache", getCacheDir().toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    tvfilesize.setText(DataCleanManager.getCacheSize(getCacheDir()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                progressDialogDismiss();
                            }
                        });
                    }
                }, 2000);
                break;
            case R.id.rl_quit:
                // 退出登陆
                UserInfoManngerUtils.setParam("isLogin", false);
                UserInfoManngerUtils.removeCurrentUserInfo();
                intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                // Finishing the static main activity as well leaves LoginActivity as the only
                // screen, so Back does not return to the logged-in pages.
                MainActivity.mainActivity.finish();
                break;

            default:
                break;
        }
    }

}
