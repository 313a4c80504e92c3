/*
 * A ScrollView whose overscroll limit is fixed in dp. The constructor converts it to pixels once,
 * and every overScrollBy call passes that limit in place of the framework's value.
 */
package midavo.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that can be pulled up to 60dp past either end and springs back when let go.
 */
public class OverScrollView extends ScrollView {
    private static final int MAX_OVERSCROLL_DP = 60;
    private int mMaxOverScrollY;

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60dp at density 2 gives 120 px; the cast truncates any fraction.
        mMaxOverScrollY = (int) (MAX_OVERSCROLL_DP * context.getResources().getDisplayMetrics().density);
        // ALWAYS lets the pull work even when the content is shorter than the view.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, mMaxOverScrollY, isTouchEvent);
    }
}
