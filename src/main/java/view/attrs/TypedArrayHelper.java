/*
 * Reads attribute values from a TypedArray but only when the XML element itself declared the
 * attribute in the android namespace. Each getter first calls hasAttr on the parser and returns
 * the caller's default, or null, when the attribute is absent there, so an undeclared attribute
 * never takes a styled or themed value. The color getters accept either a literal color or a
 * resource reference and resolve references against the given theme.
 */
package view.attrs;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

import org.xmlpull.v1.XmlPullParser;

public class TypedArrayHelper
{
    public static boolean getBooleanAttr(TypedArray a, XmlPullParser p, String key, int index, boolean defaultValue) {
        if (!hasAttr(p, key)) {
            return defaultValue;
        }
        return a.getBoolean(index, defaultValue);
    }

    public static int getColorAttr(TypedArray a, XmlPullParser p, String key, int index, int defaultValue) {
        if (!hasAttr(p, key)) {
            return defaultValue;
        }
        return a.getColor(index, defaultValue);
    }

    public static ColorStateList getColorStateListAttr(TypedArray a, XmlPullParser p, Resources.Theme t, String key, int index) {
        if (hasAttr(p, key)) {
            TypedValue tv = new TypedValue();
            a.getValue(index, tv);

            // A theme attribute that the TypedArray could not resolve arrives as TYPE_ATTRIBUTE
            // and is rejected with an exception.
            if (tv.type == TypedValue.TYPE_ATTRIBUTE) {
                throw new UnsupportedOperationException("Failed to resolve attribute at index " + index + ": " + tv);
            } else if (tv.type < TypedValue.TYPE_FIRST_COLOR_INT || tv.type > TypedValue.TYPE_LAST_COLOR_INT) {
                // not a plain color, resolve the referenced resource
                int resourceId = a.getResourceId(index, 0);
                // Any non-color type is treated as a resource reference and resolved against the
                // theme.
                ColorStateList stateList = ResourcesCompat.getColorStateList(a.getResources(), resourceId, t);
                if (stateList != null) {
                    return stateList;
                }
            } else {
                return toColorStateList(tv);
            }
        }
        // Null means the attribute is absent or its reference resolved to no color state list.
        return null;
    }

    private static ColorStateList toColorStateList(TypedValue tv) {
        return ColorStateList.valueOf(tv.data);
    }

    public static ValueResolver getValueAttr(TypedArray a, XmlPullParser p, Resources.Theme t, String key, int index, int defaultValue) {
        if (hasAttr(p, key)) {
            TypedValue tv = new TypedValue();
            a.getValue(index, tv);
            // A literal color goes straight into a single-color resolver.
            if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return ValueResolver.fromColor(tv.data);
            }
            // not a plain color, resolve the referenced resource
            int resourceId = a.getResourceId(index, 0);
            ValueResolver vr = ValueResolver.fromResource(a.getResources(), resourceId, t);
            if (vr != null) {
                return vr;
            }
        }
        // Falls back to defaultValue as a color when the attribute is absent or the resource
        // yields no resolver.
        return ValueResolver.fromColor(defaultValue);
    }

    public static float getFloatAttr(TypedArray a, XmlPullParser p, String key, int index, float defaultValue) {
        if (!hasAttr(p, key)) {
            return defaultValue;
        }
        return a.getFloat(index, defaultValue);
    }

    public static int getIntAttr(TypedArray a, XmlPullParser p, String key, int index, int defaultValue) {
        if (!hasAttr(p, key)) {
            return defaultValue;
        }
        return a.getInt(index, defaultValue);
    }

    public static int getResourceIdAttr(TypedArray a, XmlPullParser p, String key, int index, int defaultValue) {
        if (!hasAttr(p, key)) {
            return defaultValue;
        }
        return a.getResourceId(index, defaultValue);
    }

    public static String getStringAttr(TypedArray a, XmlPullParser p, String key, int index) {
        if (!hasAttr(p, key)) {
            return null;
        }
        return a.getString(index);
    }

    public static boolean hasAttr(XmlPullParser parser, String name) {
        // Checks the raw XML parser rather than the TypedArray, so an attribute supplied only by a
        // style or theme counts as absent.
        return parser.getAttributeValue("http://schemas.android.com/apk/res/android", name) != null;
    }

    public static TypedArray obtainAttributes(Resources r, Resources.Theme t, AttributeSet attributeSet, int[] attributes) {
        // Without a theme, the attributes are read unstyled from Resources; with one, the theme's
        // styles apply, with no default style attribute or resource.
        if (t == null)
            return r.obtainAttributes(attributeSet, attributes);
        else
            return t.obtainStyledAttributes(attributeSet, attributes, 0, 0);
    }

    public static TypedValue peekAttr(TypedArray a, XmlPullParser p, String key, int index) {
        if (!hasAttr(p, key)) {
            return null;
        }

        // Returns the raw TypedValue, or null when the attribute is absent.
        return a.peekValue(index);
    }
}
