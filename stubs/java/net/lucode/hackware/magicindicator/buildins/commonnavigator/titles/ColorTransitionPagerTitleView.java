// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;

/**
 * A title whose colour fades between the normal and the selected colour while the pager scrolls.
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    /**
     * In the library, this class's onSelected and onDeselected are empty.
     */
    @Override
    public void onSelectFraction(float fraction) {
        setTextColor((Integer) mEvaluator.evaluate(fraction, mNormalColor, mSelectedColor));
    }
}
