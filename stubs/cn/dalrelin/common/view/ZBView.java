package cn.dalrelin.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the maker's dial needle (cn.dalrelin.common.view): turns from the left (0) to the
 * right (180 degrees) over the DialView laid under it, and colours the dial up to the needle.
 */
public class ZBView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float angle;
    private ValueAnimator animator;

    public ZBView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(66, 66, 66));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setAngle(float target, final DialView dial) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(angle, target);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                angle = (Float) a.getAnimatedValue();
                invalidate();
                if (dial != null) {
                    dial.angle = angle;
                    dial.invalidate();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 16f;
        float cx = getWidth() / 2f;
        float cy = getHeight() - stroke;
        float r = Math.min(cx, cy) - stroke * 2;
        double a = Math.toRadians(180 + angle);
        paint.setStrokeWidth(stroke / 2);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(a) * r, cy + (float) Math.sin(a) * r, paint);
        canvas.drawCircle(cx, cy, stroke / 1.5f, paint);
    }
}
