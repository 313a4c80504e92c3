/*
 * Base for screens that give a layout id plus two setup hooks. onCreate runs the parent setup,
 * drops the title bar, inflates the layout and makes its root fit system windows. It then tints
 * the status bar and calls initView before initData.
 */
package midavo.car.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import midavo.car.R;
import midavo.car.utils.StatusBarCompat;

public abstract class BaseActivity extends RootActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, since Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutResId());
        View parentView = ((ViewGroup) (this.findViewById(android.R.id.content))).getChildAt(0);
        if (parentView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            parentView.setFitsSystemWindows(true);
        }

        StatusBarCompat.compat(this, getResources().getColor(R.color.new_bgcolor));
        initView();
        initData();
    }

    protected abstract int getLayoutResId();
    public abstract void initView();
    public abstract void initData();
}
