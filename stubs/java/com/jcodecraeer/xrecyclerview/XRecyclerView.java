// Stand-in for the XRecyclerView library (com.jcodecraeer.xrecyclerview): only the members this app calls.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A RecyclerView with pull-down refresh (the items are drawn shifted below an arrow and a hint
 * while pulling and until refreshComplete) and load-more when the last item scrolls into view.
 */
public class XRecyclerView extends RecyclerView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;
    private final float mTrigger;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mNoMore;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mDragging;
    private float mDownY;
    private float mPull;
    private Drawable mArrow;
    private LoadingListener mListener;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = 60 * density;
        mPaint.setColor(0xFF888888);
        mPaint.setTextSize(14 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Only one progress look exists here, so the style number is not used. */
    public void setRefreshProgressStyle(int style) {
    }

    /** Only one progress look exists here, so the style number is not used. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        mArrow = ContextCompat.getDrawable(getContext(), resId);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
    }

    /**
     * Here no-more only stops further onLoadMore calls and draws nothing, whereas XRecyclerView
     * also shows a no-more footer.
     */
    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
    }

    public void setLoadingListener(LoadingListener listener) {
        mListener = listener;
    }

    public void refreshComplete() {
        mRefreshing = false;
        mPull = 0;
        invalidate();
    }

    public void loadMoreComplete() {
        mLoadingMore = false;
        invalidate();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LayoutManager lm = getLayoutManager();
        if (dy <= 0 || mListener == null || !mLoadingMoreEnabled || mNoMore || mLoadingMore || mRefreshing
                || !(lm instanceof LinearLayoutManager) || getAdapter() == null) {
            return;
        }
        if (((LinearLayoutManager) lm).findLastVisibleItemPosition() == getAdapter().getItemCount() - 1) {
            mLoadingMore = true;
            invalidate();
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mDragging && !mRefreshing && mPullRefreshEnabled && dy > mTouchSlop && !canScrollVertically(-1)) {
                    mDragging = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    mPull = Math.max(0, dy / 2);
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mPull >= mTrigger) {
                        mRefreshing = true;
                        mPull = mTrigger;
                        invalidate();
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        refreshComplete();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The pull hint, arrow and loading text are painted straight onto the canvas here, whereas
     * XRecyclerView wraps the adapter so that header and footer item views show them.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(0, mPull);
        super.dispatchDraw(canvas);
        canvas.restore();
        float textY = -(mPaint.ascent() + mPaint.descent()) / 2;
        if (mPull > 0) {
            String hint = mRefreshing ? "正在刷新..." : mPull >= mTrigger ? "松开刷新" : "下拉刷新";
            canvas.drawText(hint, getWidth() / 2f, mPull / 2 + textY, mPaint);
            if (mArrow != null && !mRefreshing) {
                int size = (int) (mTrigger / 3);
                int left = getWidth() / 4 - size / 2;
                int top = (int) (mPull / 2) - size / 2;
                mArrow.setBounds(left, top, left + size, top + size);
                mArrow.draw(canvas);
            }
        }
        if (mLoadingMore) {
            canvas.drawText("正在加载...", getWidth() / 2f, getHeight() - mTrigger / 4 + textY, mPaint);
        }
    }
}
