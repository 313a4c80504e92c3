// Stand-in for the star RatingBar library (com.hedgehog.ratingbar): only the members this app calls.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws five stars (filled, half or empty) in half steps. When the view is clickable
 * (android:clickable="true") a tap or drag sets the rating and reports it on release.
 */
public class RatingBar extends View {

    /**
     * There are always five stars in the stub; the hedgehog RatingBar takes the star count, size
     * and empty, half and fill drawables from XML attributes, which this stub ignores.
     */
    private static final int STAR_COUNT = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private final float mGap;
    private float mStarCount;
    private OnRatingChangeListener mListener;

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = 4 * getResources().getDisplayMetrics().density;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    public void setStar(float star) {
        mStarCount = Math.max(0, Math.min(STAR_COUNT, Math.round(star * 2) / 2f));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        int w = STAR_COUNT * size + (int) ((STAR_COUNT - 1) * mGap) + getPaddingLeft() + getPaddingRight();
        int h = size + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    private float starSize() {
        float w = (getWidth() - getPaddingLeft() - getPaddingRight() - (STAR_COUNT - 1) * mGap) / STAR_COUNT;
        return Math.max(0, Math.min(w, getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        float r = size / 2;
        mStar.reset();
        for (int i = 0; i < 10; i++) {
            double a = Math.PI * i / 5 - Math.PI / 2;
            float rr = i % 2 == 0 ? r : r * 0.4f;
            float x = r + (float) (rr * Math.cos(a));
            float y = r + (float) (rr * Math.sin(a));
            if (i == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            canvas.save();
            canvas.translate(getPaddingLeft() + i * (size + mGap), top);
            mPaint.setColor(0xFFDDDDDD);
            canvas.drawPath(mStar, mPaint);
            float fill = Math.min(1, mStarCount - i);
            if (fill > 0) {
                canvas.clipRect(0, 0, size * fill, size);
                mPaint.setColor(0xFFFFB400);
                canvas.drawPath(mStar, mPaint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable() || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        float step = starSize() + mGap;
        if (step > 0) {
            float pos = (event.getX() - getPaddingLeft()) / step;
            setStar((float) Math.ceil(pos * 2) / 2);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (mListener != null) {
                mListener.onRatingChange(mStarCount);
            }
            performClick();
        }
        return true;
    }
}
