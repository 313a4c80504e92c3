/*
 * onDraw clips to a circle or a square inset by the border width, fills two sine-wave paths below
 * the water line, then strokes the border over them. Both waves read the shared shift ratio (set
 * through WaveHelper) and the level ratio; the back wave is the front one moved a quarter period.
 * Every setter invalidates, so the next frame uses the new value.
 */
package midavo.car.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water with two sine waves, one behind the other, rising to a level given as a ratio of the
 * height (0 empty, 1 full), inside an optional border. WaveHelper moves the waves sideways.
 */
public class WaveView extends View {
    /**
     * The amplitude is 5% of the view height: 10 px peaks in a 200 px view.
     */
    private static final float AMPLITUDE_RATIO = 0.05f;
    private static final int BEHIND_WAVE_COLOR = 0x401E88E5;
    private static final int FRONT_WAVE_COLOR = 0x801E88E5;

    public enum ShapeType {
        CIRCLE,
        SQUARE
    }

    private ShapeType mShapeType = ShapeType.CIRCLE;
    private float mWaterLevelRatio = 0.5f;
    private float mWaveShiftRatio;
    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mWavePath = new Path();
    private final Path mClipPath = new Path();

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mWavePaint.setStyle(Paint.Style.FILL);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setShapeType(ShapeType shapeType) {
        mShapeType = shapeType;
        invalidate();
    }

    public void setBorder(int width, int color) {
        mBorderPaint.setStrokeWidth(width);
        mBorderPaint.setColor(color);
        invalidate();
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        mWaterLevelRatio = waterLevelRatio;
        invalidate();
    }

    /** Sideways position of the waves as a fraction of one wave length; set by WaveHelper. */
    void setWaveShiftRatio(float waveShiftRatio) {
        mWaveShiftRatio = waveShiftRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Skips drawing before layout, which also keeps drawWave from dividing by a zero width.
        if (width == 0 || height == 0) {
            return;
        }
        float border = mBorderPaint.getStrokeWidth();
        mClipPath.reset();
        if (mShapeType == ShapeType.CIRCLE) {
            // The clip is inset by the full stroke width, so the water ends at the inner edge of
            // the border ring.
            mClipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f - border, Path.Direction.CW);
        } else {
            mClipPath.addRect(border, border, width - border, height - border, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(mClipPath);
        // A quarter-period offset puts the back wave's troughs and crests where the front wave
        // crosses the level, so both stay visible.
        drawWave(canvas, width, height, mWaveShiftRatio + 0.25f, BEHIND_WAVE_COLOR);
        drawWave(canvas, width, height, mWaveShiftRatio, FRONT_WAVE_COLOR);
        canvas.restore();
        if (border > 0) {
            // A stroke is centred on its outline, so an inset of half the width keeps the ring
            // inside the view, with its inner edge on the clip edge.
            float half = border / 2f;
            if (mShapeType == ShapeType.CIRCLE) {
                canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f - half, mBorderPaint);
            } else {
                canvas.drawRect(half, half, width - half, height - half, mBorderPaint);
            }
        }
    }

    private void drawWave(Canvas canvas, int width, int height, float shift, int color) {
        // Level 0.5 in a 200 px view puts the line at y 100, and level 1 at y 0; crests can then
        // rise past the top.
        float waterY = height * (1 - mWaterLevelRatio);
        float amplitude = height * AMPLITUDE_RATIO;
        mWavePath.reset();
        // Starting and ending at the bottom corners makes the closed path fill everything under
        // the surface.
        mWavePath.moveTo(0, height);
        // The surface is sampled every 2 px. For an odd width the last sample is width - 1, and
        // the final lineTo closes the gap.
        for (int x = 0; x <= width; x += 2) {
            // One full sine spans the view. At x = width/4 with shift 0 the sine is 1, so the
            // surface sits one amplitude below the level, since y grows downward.
            double angle = 2 * Math.PI * ((double) x / width + shift);
            mWavePath.lineTo(x, waterY + (float) (amplitude * Math.sin(angle)));
        }
        mWavePath.lineTo(width, height);
        mWavePath.close();
        mWavePaint.setColor(color);
        canvas.drawPath(mWavePath, mWavePaint);
    }
}
