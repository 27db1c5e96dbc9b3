/*
 * Stand-in for com.matthewtamlin.android_utilities.library.helpers.ThemeColorHelper (library
 * "android-utilities", not served from Maven Central). Only the lookups the app calls: the current
 * theme's primary and primary-dark colours, or the given default when the theme defines none.
 */
package com.matthewtamlin.android_utilities.library.helpers;

import android.content.Context;
import android.util.TypedValue;

public class ThemeColorHelper {

    public static int getPrimaryColor(Context context, int defaultColor) {
        return resolveColor(context, androidx.appcompat.R.attr.colorPrimary, defaultColor);
    }

    public static int getPrimaryDarkColor(Context context, int defaultColor) {
        return resolveColor(context, androidx.appcompat.R.attr.colorPrimaryDark, defaultColor);
    }

    private static int resolveColor(Context context, int attr, int defaultColor) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return defaultColor;
    }
}
