/*
 * Sets up a title bar with a back button and two text buttons labelled "消息" and "通知". Each button
 * only shows a toast with its own label, and the screen loads no data of its own.
 */
package midavo.car.ui.carer.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import midavo.car.R;
import midavo.car.base.BaseActivity;
import midavo.car.utils.ToastUtil;

public class InfoActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        RelativeLayout root = findViewById(R.id.root);

        titleBar.InititleView(root);
        // The back listener is set before the left image is assigned, so its click behaviour does
        // not depend on which image is shown.
        titleBar.setBackClickListener();
        titleBar.setLeftImageResource(R.drawable.ease_back);
        titleBar.setBtleftText("消息");
        titleBar.setBtrightText("通知");
        titleBar.setBtleftOnclikLisener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showShort("消息");
            }
        });
        titleBar.setBtrightOnclikLisener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showShort("通知");
            }
        });
    }

    @Override
    public void initData() {

    }
}
