/*
 * Stand-in for android.support.v4.content.res.ResourcesCompat (the pre-AndroidX support library,
 * which this build does not ship). ShowcaseView 5.4.3 was built against it; an AndroidX build would
 * rewrite that reference to androidx.core (Jetifier), so this forwards the one call it makes there.
 */
package android.support.v4.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Only getDrawable here; the support class also has getColor, getFont.
 */
public final class ResourcesCompat {

    private ResourcesCompat() {
    }

    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme)
            throws Resources.NotFoundException {
        return androidx.core.content.res.ResourcesCompat.getDrawable(res, id, theme);
    }
}
