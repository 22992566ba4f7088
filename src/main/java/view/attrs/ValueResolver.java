package view.attrs;

import android.content.res.ColorStateList;
import android.content.res.Resources;

import androidx.core.content.res.ResourcesCompat;

/**
 * A color attribute's value: a plain color, or the colors of the resource it refers to.
 */
public class ValueResolver
{
    private final ColorStateList colors;

    private ValueResolver(ColorStateList colors) {
        this.colors = colors;
    }

    public static ValueResolver fromColor(int color) {
        // A plain color becomes a list with that one color for every state.
        return new ValueResolver(ColorStateList.valueOf(color));
    }

    /**
     * Null when the resource holds no colors.
     */
    public static ValueResolver fromResource(Resources resources, int resourceId, Resources.Theme theme) {
        // Passing the theme lets a selector resource refer to theme attributes.
        ColorStateList colors = ResourcesCompat.getColorStateList(resources, resourceId, theme);
        return colors == null ? null : new ValueResolver(colors);
    }
}
