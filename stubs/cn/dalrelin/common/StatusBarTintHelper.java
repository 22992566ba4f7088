package cn.dalrelin.common;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the maker's status-bar tint helper (cn.dalrelin.common): a coloured view laid under
 * the translucent status bar.
 */
public class StatusBarTintHelper {
    private final View tintView;

    public StatusBarTintHelper(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
        tintView = new View(activity);
        tintView.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.TOP;
        decor.addView(tintView, params);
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
