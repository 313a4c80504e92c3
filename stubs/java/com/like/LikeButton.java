// Stand-in for the Like Button library (com.like): only the members this app calls.
package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A heart that is filled red when liked and outlined grey when not; a tap toggles it. */
public class LikeButton extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mHeart = new Path();
    private boolean mLiked;
    private OnLikeListener mListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setLiked(boolean liked) {
        mLiked = liked;
        invalidate();
    }

    public void setOnLikeListener(OnLikeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        // Toggles at once with no burst animation, unlike the Like Button library, which animates
        // the icon when a tap likes it.
        setLiked(!mLiked);
        if (mListener != null) {
            if (mLiked) {
                mListener.liked(this);
            } else {
                mListener.unLiked(this);
            }
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float s = Math.min(w, h) * 0.9f;
        float x = getPaddingLeft() + w / 2;
        float y = getPaddingTop() + (h - s) / 2;
        mHeart.reset();
        mHeart.moveTo(x, y + s * 0.3f);
        mHeart.cubicTo(x, y, x - s / 2, y, x - s / 2, y + s * 0.3f);
        mHeart.cubicTo(x - s / 2, y + s * 0.6f, x, y + s * 0.8f, x, y + s);
        mHeart.cubicTo(x, y + s * 0.8f, x + s / 2, y + s * 0.6f, x + s / 2, y + s * 0.3f);
        mHeart.cubicTo(x + s / 2, y, x, y, x, y + s * 0.3f);
        mHeart.close();
        // The heart is drawn here as a red or grey path; the library draws the liked and unliked
        // icon drawables instead.
        mPaint.setColor(mLiked ? 0xFFE53935 : 0xFF999999);
        mPaint.setStyle(mLiked ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawPath(mHeart, mPaint);
    }
}
