/*
 * A MagicIndicator pager navigator that draws its own dots. The pager's scroll callbacks store the
 * current position and offset, and onDraw turns them into a per-circle selection fraction that
 * sets both radius and colour. Touches are mapped back to the nearest circle centre.
 * setCircleCount neither redraws nor clamps the position, so notifyDataSetChanged (also run on
 * attach) must follow it.
 */
package midavo.car.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * One circle per page, centred in a row. The selected circle is larger and in the selected colour;
 * while the pager scrolls, size and colour pass smoothly to the next one. Tapping a circle reports
 * its index.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {
    private int mCircleCount;
    private int mNormalCircleColor = 0xFFAAAAAA;
    private int mSelectedCircleColor = 0xFFFFFFFF;
    private final float mMinRadius;
    private final float mMaxRadius;
    private final float mCircleSpacing;
    private int mScrollPosition;
    private float mScrollOffset;
    private OnCircleClickListener mCircleClickListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();

    public interface OnCircleClickListener {
        void onClick(int index);
    }

    public ScaleCircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are fixed at construction: at density 2 the circles run from 6 to 9 px radius,
        // with 16 px gaps.
        mMinRadius = 3 * density;
        mMaxRadius = 4.5f * density;
        mCircleSpacing = 8 * density;
    }

    public void setCircleCount(int count) {
        mCircleCount = count;
    }

    public void setNormalCircleColor(int color) {
        mNormalCircleColor = color;
        invalidate();
    }

    public void setSelectedCircleColor(int color) {
        mSelectedCircleColor = color;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener listener) {
        mCircleClickListener = listener;
    }

    private float circleX(int index) {
        // The row width assumes every circle has the maximum radius, so centres stay put as sizes
        // change. For 3 circles at density 2: 3·18 + 2·16 = 86 px. In a 200 px view left is 57, so
        // circle 1 sits at 57 + 9 + 34 = 100, the middle.
        float rowWidth = mCircleCount * 2 * mMaxRadius + (mCircleCount - 1) * mCircleSpacing;
        float left = (getWidth() - rowWidth) / 2;
        return left + mMaxRadius + index * (2 * mMaxRadius + mCircleSpacing);
    }

    /** How far circle index is selected, from 0 (not at all) to 1 (fully), during a scroll. */
    private float selection(int index) {
        if (index == mScrollPosition) {
            // At position 2 with offset 0.3, circle 2 gets 0.7 and circle 3 gets 0.3; every other
            // circle gets 0. So at most two circles are ever partly selected.
            return 1 - mScrollOffset;
        }
        if (index == mScrollPosition + 1) {
            return mScrollOffset;
        }
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        for (int i = 0; i < mCircleCount; i++) {
            float fraction = selection(i);
            // ArgbEvaluator blends each colour channel linearly by the fraction.
            mPaint.setColor((Integer) mArgbEvaluator.evaluate(fraction, mNormalCircleColor, mSelectedCircleColor));
            // A fraction of 0.7 at density 2 gives a radius of 6 + 3·0.7 = 8.1 px.
            canvas.drawCircle(circleX(i), centerY, mMinRadius + (mMaxRadius - mMinRadius) * fraction, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener or no circles, the touch goes to View's default handling.
        if (mCircleClickListener == null || mCircleCount == 0) {
            return super.onTouchEvent(event);
        }
        // Returning true below claims the whole gesture, so ACTION_UP arrives here. Only UP
        // reports a click, and it compares x alone, so a tap anywhere in the view picks some
        // circle; ties keep the lower index.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int nearest = 0;
            for (int i = 1; i < mCircleCount; i++) {
                if (Math.abs(event.getX() - circleX(i)) < Math.abs(event.getX() - circleX(nearest))) {
                    nearest = i;
                }
            }
            mCircleClickListener.onClick(nearest);
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mScrollPosition = position;
        // A settled page has no partial selection, so the offset is zeroed.
        mScrollOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        notifyDataSetChanged();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        // Keeps the stored position inside the new count. If it was 5 and the count dropped to 3,
        // circle 2 becomes selected; with a count of 0 the position becomes 0.
        if (mScrollPosition >= mCircleCount) {
            onPageSelected(Math.max(0, mCircleCount - 1));
        }
        invalidate();
    }
}
