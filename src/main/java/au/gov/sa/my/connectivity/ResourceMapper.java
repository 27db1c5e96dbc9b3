/*
 * Two lookups from server enums to display values: colourHex gives each Constants.Colour a fixed
 * hex string, and iconDrawable gives each Constants.Icon a drawable id. Null and unlisted values
 * fall back to green and to the profile drawable, so callers always get a usable value.
 */
package au.gov.sa.my.connectivity;

import au.gov.sa.my.R;
import au.gov.sa.my.network.models.Constants;

/**
 * Maps the server's named colours and icons to what the app draws: a colour as a "#RRGGBB" string
 * for Color.parseColor, and an icon as a drawable resource id.
 */
public class ResourceMapper {

    private ResourceMapper() {
    }

    /**
     * A null colour gives the GREEN value, the same fallback as Constants.Colour.parseColour.
     */
    public static String colourHex(Constants.Colour colour) {
        if (colour == null) {
            // The null case calls the method once more with GREEN, so it returns "#388E3C" and
            // goes no deeper.
            return colourHex(Constants.Colour.GREEN);
        }
        switch (colour) {
            case AMBER: return "#FF8F00";
            case PINK: return "#D81B60";
            case MAGENTA: return "#AD1457";
            case DEEPPURPLE: return "#512DA8";
            case BLUE: return "#1976D2";
            case LIGHTBLUE: return "#0288D1";
            case TEAL: return "#00796B";
            case DEEPORANGE: return "#E64A19";
            case PURPLE: return "#7B1FA2";
            case GREEN: return "#388E3C";
            case RED: return "#D32F2F";
            case BROWN: return "#5D4037";
            case MAGENTAALT: return "#C2185B";
            case EXPIRED: return "#757575";
            // Reached only by a constant with no case above; it repeats the GREEN value so that
            // this fallback matches the null case.
            default: return "#388E3C";
        }
    }

    /**
     * FONTAWESOME and a null icon have no drawable of their own and get the profile drawable.
     */
    public static int iconDrawable(Constants.Icon icon) {
        if (icon == null) {
            return R.drawable.cred_profile;
        }
        switch (icon) {
            case ACADEMIC: return R.drawable.cred_academic;
            case ALARMLIGHT: return R.drawable.cred_alarm_light;
            case BOAT: return R.drawable.cred_boat;
            case CAR: return R.drawable.cred_car;
            case CERTIFICATE: return R.drawable.cred_certificate;
            case HOUSE: return R.drawable.cred_house;
            case LIGHTNING: return R.drawable.cred_lightning;
            case PARK: return R.drawable.cred_park;
            case POWER: return R.drawable.cred_power;
            case SEARCH: return R.drawable.cred_search;
            case WHEEL: return R.drawable.cred_wheel;
            // PROFILE shares the default branch, which also catches FONTAWESOME and any other
            // constant without its own case.
            case PROFILE:
            default: return R.drawable.cred_profile;
        }
    }
}
