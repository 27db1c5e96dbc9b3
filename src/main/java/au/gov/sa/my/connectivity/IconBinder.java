/*
 * Chooses and sets the drawable for a credential's DisplayIcon. Named icon types go straight to
 * ResourceMapper.iconDrawable, while a FONTAWESOME icon is first turned into a named type by
 * fontAwesomeToIcon.
 */
package au.gov.sa.my.connectivity;

import android.content.Context;
import android.widget.ImageView;

import au.gov.sa.my.network.models.Constants;
import au.gov.sa.my.network.models.DisplayIcon;

import java.util.Locale;

/**
 * Puts a credential's display icon into an ImageView.
 */
public class IconBinder {

    private static final String FONTAWESOME_PREFIX = "faw_";

    private IconBinder() {
    }

    /**
     * A FONTAWESOME icon is drawn with the app icon of the same name, so "faw_car" shows the car;
     * a name with no matching app icon, or a null icon, shows the profile icon.
     */
    public static void loadIcon(ImageView imageView, DisplayIcon icon, Context context) {
        Constants.Icon type = icon == null ? Constants.Icon.PROFILE : icon.type();
        if (type == Constants.Icon.FONTAWESOME) {
            // icon cannot be null here, because a null icon has already become PROFILE above.
            type = fontAwesomeToIcon(icon.name());
        }
        // This getDrawable overload, which takes a Theme, needs API 21 or later.
        imageView.setImageDrawable(context.getResources().getDrawable(ResourceMapper.iconDrawable(type), context.getTheme()));
    }

    private static Constants.Icon fontAwesomeToIcon(String name) {
        if (name == null) {
            return Constants.Icon.PROFILE;
        }
        // The name is normalised to match enum names: "faw_alarm_light" becomes "FAW_ALARM_LIGHT",
        // loses the prefix to give "ALARM_LIGHT", and then loses its underscores to give
        // "ALARMLIGHT", which matches that constant.
        String key = name.toUpperCase(Locale.ENGLISH);
        if (key.startsWith(FONTAWESOME_PREFIX.toUpperCase(Locale.ENGLISH))) {
            key = key.substring(FONTAWESOME_PREFIX.length());
        }
        key = key.replace("_", "");
        for (Constants.Icon candidate : Constants.Icon.values()) {
            // FONTAWESOME is skipped, so a name that normalises to it cannot come back as a type
            // with no drawable of its own.
            if (candidate != Constants.Icon.FONTAWESOME && candidate.name().equals(key)) {
                return candidate;
            }
        }
        return Constants.Icon.PROFILE;
    }
}
