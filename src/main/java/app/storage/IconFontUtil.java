package app.storage;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Shows the icon glyphs of the given views in the app's icon font (assets/iconfont.ttf).
 */
public final class IconFontUtil {

    /**
     * Loaded once from the first view's assets and shared by every later view.
     */
    private static Typeface iconFont;

    public static void applyIconFont(TextView... views) {
        for (TextView view : views) {
            if (iconFont == null) {
                iconFont = Typeface.createFromAsset(view.getContext().getAssets(), "iconfont.ttf");
            }
            view.setTypeface(iconFont);
        }
    }
}
