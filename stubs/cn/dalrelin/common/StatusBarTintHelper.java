package cn.dalrelin.common;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * Stand-in for the maker's status-bar tint helper (cn.dalrelin.common): a coloured view laid under
 * the translucent status bar, as tall as the bar.
 */
public class StatusBarTintHelper {
    private final View tintView;

    public StatusBarTintHelper(Activity activity) {
        tintView = new View(activity);
        tintView.setVisibility(View.GONE);
        tintView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                v.getLayoutParams().height = insets.getSystemWindowInsetTop();
                v.requestLayout();
                return insets;
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.gravity = Gravity.TOP;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(tintView, params);
    }

    public void setTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTintResource(int colorRes) {
        tintView.setBackgroundResource(colorRes);
    }

    public void setTintAlpha(float alpha) {
        tintView.setAlpha(alpha);
    }
}
