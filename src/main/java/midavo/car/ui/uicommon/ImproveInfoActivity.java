/*
 * Sets up the profile-completion screen: it gives BaseActivity the activity_improve_info layout
 * and binds the title bar to the root view with a fixed title, while onCreate and initData add
 * nothing.
 */
package midavo.car.ui.uicommon;

import android.os.Bundle;

import midavo.car.R;
import midavo.car.base.BaseActivity;

public class ImproveInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar.InititleView(findViewById(R.id.root));
        titleBar.setTitle("完善信息");
    }

    @Override
    public void initData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_improve_info;
    }
}
