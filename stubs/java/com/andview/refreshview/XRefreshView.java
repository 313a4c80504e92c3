// Stand-in for the XRefreshView pull-to-refresh library (com.andview.refreshview): only the members this app calls.
package com.andview.refreshview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds one content child (e.g. a ListView). Dragging down while the content is at its top
 * pulls it down and, once far enough, calls onRefresh; dragging up at its bottom calls onLoadMore.
 * The content stays shifted, with a hint drawn in the gap, until stopRefresh / stopLoadMore.
 */
public class XRefreshView extends FrameLayout {

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;
    private final float mTrigger;
    private boolean mPullRefresh = true;
    private boolean mPullLoad = true;
    private SimpleXRefreshListener mListener;
    private int mState = IDLE;
    private boolean mDragging;
    private boolean mDragDown;
    private float mDownY;

    public static class SimpleXRefreshListener {
        public void onRefresh() {
        }

        public void onLoadMore(boolean isSilence) {
        }

        public void onRelease(float direction) {
        }
    }

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = 60 * density;
        mPaint.setColor(0xFF888888);
        mPaint.setTextSize(14 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoad = enable;
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        mListener = listener;
    }

    public void startRefresh() {
        if (!mPullRefresh || mState != IDLE) {
            return;
        }
        mState = REFRESHING;
        setOffset(mTrigger);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    public void stopRefresh() {
        if (mState == REFRESHING) {
            finish();
        }
    }

    public void stopLoadMore() {
        if (mState == LOADING) {
            finish();
        }
    }

    private void finish() {
        mState = IDLE;
        setOffset(0);
    }

    private float getOffset() {
        View content = getChildAt(0);
        return content == null ? 0 : content.getTranslationY();
    }

    private void setOffset(float offset) {
        View content = getChildAt(0);
        if (content != null) {
            content.setTranslationY(offset);
            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mDragging && mState == IDLE && content != null
                        && (dy > mTouchSlop && mPullRefresh && !content.canScrollVertically(-1)
                        || dy < -mTouchSlop && mPullLoad && !content.canScrollVertically(1))) {
                    mDragging = true;
                    mDragDown = dy > 0;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    setOffset(mDragDown ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void release() {
        float offset = getOffset();
        if (mListener != null) {
            mListener.onRelease(offset);
        }
        if (offset >= mTrigger && mPullRefresh) {
            mState = REFRESHING;
            setOffset(mTrigger);
            if (mListener != null) {
                mListener.onRefresh();
            }
        } else if (offset <= -mTrigger && mPullLoad) {
            mState = LOADING;
            setOffset(-mTrigger);
            if (mListener != null) {
                // isSilence is always false here, as this stub has no silent load-more mode.
                mListener.onLoadMore(false);
            }
        } else {
            finish();
        }
    }

    /**
     * The hint is plain text painted in the gap, and stopRefresh and stopLoadMore snap the content
     * back with no animation, whereas XRefreshView shows header and footer views.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float offset = getOffset();
        if (offset == 0) {
            return;
        }
        String hint;
        if (offset > 0) {
            hint = mState == REFRESHING ? "正在刷新..." : offset >= mTrigger ? "松开刷新" : "下拉刷新";
        } else {
            hint = mState == LOADING ? "正在加载..." : offset <= -mTrigger ? "松开加载更多" : "上拉加载更多";
        }
        float y = offset > 0 ? offset / 2 : getHeight() + offset / 2;
        canvas.drawText(hint, getWidth() / 2f, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }
}
