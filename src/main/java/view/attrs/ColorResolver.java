package view.attrs;

import android.content.res.ColorStateList;
import android.content.res.Resources;

import androidx.core.content.res.ResourcesCompat;

/**
 * Resolves a color resource, a plain color or a selector, into a ColorStateList for the theme.
 */
public class ColorResolver
{
    public static ColorStateList getColorStateList(Resources resources, int resourceId, Resources.Theme theme) {
        return ResourcesCompat.getColorStateList(resources, resourceId, theme);
    }
}
