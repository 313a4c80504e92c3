/*
 * Drives WaveView's shift from a repeating linear animator, passing each frame's value from 0 to 1
 * to setWaveShiftRatio, which redraws. start replaces any running animator. The animation repeats
 * forever, so cancel is what stops it.
 */
package midavo.car.view;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Moves the waves of a WaveView sideways, one wave length a second, until cancelled.
 */
public class WaveHelper {
    private WaveView mWaveView;
    private ValueAnimator mShiftAnimator;

    public WaveHelper(WaveView waveView) {
        mWaveView = waveView;
    }

    public void start() {
        // Cancelling first keeps two animators from writing the shift at once.
        cancel();
        mShiftAnimator = ValueAnimator.ofFloat(0f, 1f);
        mShiftAnimator.setDuration(1000);
        mShiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mShiftAnimator.setInterpolator(new LinearInterpolator());
        mShiftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The jump from 1 back to 0 looks seamless, since a shift of 1 is one whole sine
                // period and draws the same curve as 0.
                mWaveView.setWaveShiftRatio((Float) animation.getAnimatedValue());
            }
        });
        mShiftAnimator.start();
    }

    public void cancel() {
        if (mShiftAnimator != null) {
            mShiftAnimator.cancel();
            mShiftAnimator = null;
        }
    }
}
