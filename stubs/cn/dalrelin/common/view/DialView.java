package cn.dalrelin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the maker's dial face (cn.dalrelin.common.view): a half circle with ticks, coloured
 * from the left up to the angle its ZBView needle points at.
 */
public class DialView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    float angle;

    public DialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 16f;
        float cx = getWidth() / 2f;
        float cy = getHeight() - stroke;
        float r = Math.min(cx, cy) - stroke;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.rgb(224, 224, 224));
        canvas.drawArc(oval, 180, 180, false, paint);
        paint.setColor(Color.rgb(255, 152, 0));
        canvas.drawArc(oval, 180, angle, false, paint);
        paint.setStrokeWidth(2);
        paint.setColor(Color.GRAY);
        for (int i = 0; i <= 180; i += 15) {
            double a = Math.toRadians(180 + i);
            float inner = r - stroke, outer = r - stroke * 1.6f;
            canvas.drawLine(cx + (float) Math.cos(a) * inner, cy + (float) Math.sin(a) * inner,
                    cx + (float) Math.cos(a) * outer, cy + (float) Math.sin(a) * outer, paint);
        }
    }
}
