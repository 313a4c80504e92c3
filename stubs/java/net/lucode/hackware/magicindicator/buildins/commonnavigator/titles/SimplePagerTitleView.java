// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A title that shows its text in one colour when selected and in another otherwise.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    protected int mNormalColor = Color.GRAY;
    protected int mSelectedColor = Color.BLACK;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // The library also calls setEllipsize(TextUtils.TruncateAt.END) here; this stub leaves
        // ellipsize unset.
        setSingleLine();
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setTextColor(mNormalColor);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onSelectFraction(float fraction) {
        // the colour changes only when the page is selected
    }
}
