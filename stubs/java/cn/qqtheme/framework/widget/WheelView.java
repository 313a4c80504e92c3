// Stand-in for the AndroidPicker library (cn.qqtheme.framework): only the members this app calls.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of texts: drag or fling it, or tap a row, and it settles with one row in the middle,
 * between two lines.
 */
public class WheelView extends View {
    private static final int VISIBLE_ROWS = 7;

    private List<String> mItems = new ArrayList<String>();
    private boolean mCycleDisable;
    private LineConfig mLineConfig = new LineConfig();
    private int mFocusColor = Color.BLACK;
    private int mNormalColor = Color.GRAY;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final Scroller mScroller;
    private final int mTouchSlop;
    private OnItemSelectListener mListener;
    private float mItemHeight;
    /** Scroll position in pixels; row i sits in the middle at i * mItemHeight. */
    private float mOffset;
    private float mLastY;
    private float mDownY;
    private long mDownTime;
    private int mSelectedIndex;

    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    public WheelView(Context context) {
        super(context);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setItems(List<String> items) {
        mItems = items;
        setSelectedIndex(mSelectedIndex);
    }

    public void setSelectedIndex(int index) {
        mScroller.forceFinished(true);
        mSelectedIndex = Math.max(0, Math.min(index, mItems.size() - 1));
        mOffset = mSelectedIndex * mItemHeight;
        invalidate();
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setCycleDisable(boolean cycleDisable) {
        mCycleDisable = cycleDisable;
    }

    public void setLineConfig(LineConfig config) {
        mLineConfig = config;
        invalidate();
    }

    public void setTextColor(int focusColor, int normalColor) {
        mFocusColor = focusColor;
        mNormalColor = normalColor;
        invalidate();
    }

    public void setTextSize(float sp) {
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        mItemHeight = mPaint.getTextSize() * 2.2f;
        mOffset = mSelectedIndex * mItemHeight;
        requestLayout();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (mPaint.getTextSize() * 4);
        }
        setMeasuredDimension(width, (int) (mItemHeight * VISIBLE_ROWS));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mItems.size();
        float centerY = getHeight() / 2f;
        if (count > 0) {
            int middle = Math.round(mOffset / mItemHeight);
            Paint.FontMetrics metrics = mPaint.getFontMetrics();
            float baseline = -(metrics.ascent + metrics.descent) / 2f;
            for (int row = middle - VISIBLE_ROWS / 2 - 1; row <= middle + VISIBLE_ROWS / 2 + 1; row++) {
                if (mCycleDisable && (row < 0 || row >= count)) {
                    continue;
                }
                float y = centerY + row * mItemHeight - mOffset;
                float distance = Math.abs(y - centerY) / (centerY + mItemHeight);
                mPaint.setColor(row == middle ? mFocusColor : mNormalColor);
                mPaint.setAlpha((int) (255 * Math.max(0f, 1f - distance)));
                canvas.drawText(mItems.get(Math.floorMod(row, count)), getWidth() / 2f, y + baseline, mPaint);
            }
        }
        mLinePaint.setColor(mLineConfig.mColor);
        mLinePaint.setAlpha(mLineConfig.mAlpha);
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        float top = centerY - mItemHeight / 2f;
        float bottom = centerY + mItemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mItems.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastY = mDownY = event.getY();
                mDownTime = event.getEventTime();
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset = clamp(mOffset + mLastY - event.getY());
                mLastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float target;
                if (Math.abs(event.getY() - mDownY) < mTouchSlop) {
                    // a tap: bring the tapped row into the middle
                    target = mOffset + event.getY() - getHeight() / 2f;
                } else {
                    float duration = Math.max(event.getEventTime() - mDownTime, 1);
                    float velocity = (mDownY - event.getY()) / duration;
                    target = mOffset + (duration < 300 ? velocity * 300 : 0);
                }
                settle(clamp(Math.round(target / mItemHeight) * mItemHeight));
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mOffset = mScroller.getCurrY();
            invalidate();
            if (mScroller.isFinished()) {
                select();
            }
        }
    }

    private void settle(float target) {
        mScroller.startScroll(0, (int) mOffset, 0, Math.round(target - mOffset), 300);
        if (mScroller.isFinished() || Math.round(target) == Math.round(mOffset)) {
            mScroller.forceFinished(true);
            mOffset = target;
            select();
        }
        invalidate();
    }

    private void select() {
        int row = Math.round(mOffset / mItemHeight);
        int index = Math.floorMod(row, mItems.size());
        mOffset = (mCycleDisable ? row : index) * mItemHeight;
        if (index != mSelectedIndex) {
            mSelectedIndex = index;
            if (mListener != null) {
                mListener.onSelected(index);
            }
        }
    }

    private float clamp(float offset) {
        if (!mCycleDisable) {
            return offset;
        }
        return Math.max(0, Math.min(offset, (mItems.size() - 1) * mItemHeight));
    }

    /** How the two lines around the middle row look. */
    public static class LineConfig {
        private int mColor = 0xFF83CDE6;
        private int mAlpha = 220;

        public void setColor(int color) {
            mColor = color;
        }

        public void setAlpha(int alpha) {
            mAlpha = alpha;
        }
    }
}
