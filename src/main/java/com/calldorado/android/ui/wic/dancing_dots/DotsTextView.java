package com.calldorado.android.ui.wic.dancing_dots;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

/**
 * Three dots after the caller's name on the minimized window, each jumping in turn once a period
 * while the window waits for the search.
 */
public class DotsTextView extends TextView {

    private final JumpingSpan[] dots = {new JumpingSpan(), new JumpingSpan(), new JumpingSpan()};
    private ValueAnimator animator;

    public DotsTextView(Context context) {
        super(context);
        SpannableString text = new SpannableString("...");
        for (int i = 0; i < dots.length; i++) {
            text.setSpan(dots[i], i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }

    /** The time in ms for one round of the three dots; starts the jumping. */
    public void setPeriod(int period) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, dots.length);
        animator.setDuration(period);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            float height = getTextSize() / 4;
            for (int i = 0; i < dots.length; i++) {
                float phase = value - i;
                dots[i].setTranslationY(phase >= 0 && phase < 1 ? -height * (float) Math.sin(Math.PI * phase) : 0);
            }
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
