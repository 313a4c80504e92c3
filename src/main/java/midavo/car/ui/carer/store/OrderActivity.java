/*
 * Shows a screen with only a title bar and a back button. It loads no data, and initData is left
 * empty.
 */
package midavo.car.ui.carer.store;

import android.os.Bundle;

import midavo.car.R;
import midavo.car.base.BaseActivity;

public class OrderActivity extends BaseActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar.InititleView(findViewById(R.id.root));
        titleBar.setTitle("请选择爱车");
        titleBar.setBackClickListener();
        titleBar.setLeftImageResource(R.drawable.ease_back);
    }

    @Override
    public void initData() {

    }
}
