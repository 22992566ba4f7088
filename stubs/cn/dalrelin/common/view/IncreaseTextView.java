package cn.dalrelin.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * Stand-in for the maker's counting text (cn.dalrelin.common.view): shows a number counting up to
 * the value it is given.
 */
public class IncreaseTextView extends TextView {
    private ValueAnimator animator;

    public IncreaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextByIncrease(final long value) {
        if (animator != null) {
            animator.cancel();
        }
        final DecimalFormat format = new DecimalFormat("#,##0");
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                setText(format.format(Math.round(value * (double) (Float) a.getAnimatedValue())));
            }
        });
        animator.start();
    }
}
