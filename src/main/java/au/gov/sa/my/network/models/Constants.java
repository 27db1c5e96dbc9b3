/*
 * Defines icon and colour enums whose lower-camel-case wire names Gson maps through
 * SerializedName, plus lenient parsers that turn free-form strings into values and log and fall
 * back to a default when a string is not recognised.
 */
package au.gov.sa.my.network.models;

import com.google.gson.annotations.SerializedName;

import timber.log.Timber;

import java.util.Locale;

public class Constants {

    public enum Icon {
        @SerializedName("academic") ACADEMIC,
        @SerializedName("alarmLight") ALARMLIGHT,
        @SerializedName("boat") BOAT,
        @SerializedName("car") CAR,
        @SerializedName("certificate") CERTIFICATE,
        @SerializedName("house") HOUSE,
        @SerializedName("lightning") LIGHTNING,
        @SerializedName("park") PARK,
        @SerializedName("power") POWER,
        @SerializedName("profile") PROFILE,
        @SerializedName("search") SEARCH,
        @SerializedName("wheel") WHEEL,
        @SerializedName("fontawesome") FONTAWESOME;

        /**
         * Strings starting with faw_ in any case become a FONTAWESOME icon named by the lowercased
         * string, so "FAW_Star" gives the name "faw_star". Other strings are uppercased and
         * matched against the constant names, so "alarmLight" gives ALARMLIGHT. Null or unmatched
         * input falls back to PROFILE with no name.
         */
        public static DisplayIcon parseIcon(String s){

            DisplayIcon.Builder icon = DisplayIcon.builder();
            try {
                if (s.toLowerCase().startsWith("faw_")) {
                    icon.setType(Icon.FONTAWESOME);
                    icon.setName(s.toLowerCase());
                } else {
                    icon.setType(Icon.valueOf(s.toUpperCase(Locale.ENGLISH)));
                }
            } catch (Exception e) {
                Timber.e("Unknown Icon: %s", s);
                icon.setType(PROFILE);
            }
            return icon.build();
        }

    }

    public enum Colour {
        @SerializedName("amber") AMBER,
        @SerializedName("pink") PINK,
        @SerializedName("magenta") MAGENTA,
        @SerializedName("deepPurple") DEEPPURPLE,
        @SerializedName("blue") BLUE,
        @SerializedName("lightBlue") LIGHTBLUE,
        @SerializedName("teal") TEAL,
        @SerializedName("deepOrange") DEEPORANGE,
        @SerializedName("purple") PURPLE,
        @SerializedName("green") GREEN,
        @SerializedName("red") RED,
        @SerializedName("brown") BROWN,
        @SerializedName("magentaalt") MAGENTAALT,

        /**
         * It has no SerializedName, so Gson uses the constant name EXPIRED for it.
         */
        EXPIRED();

        /**
         * Returns GREEN when the string is null or names no constant. Otherwise it matches
         * constant names without regard to case, so "deepPurple" gives DEEPPURPLE and "expired"
         * gives EXPIRED.
         */
        public static Colour parseColour(String s){
            Colour colour = Colour.GREEN;
            try {
                colour = Colour.valueOf(s.toUpperCase(Locale.ENGLISH));
            } catch (Exception e) {
                Timber.e("Unknown Colour: %s", s);
            }
            return colour;
        }
    }

}
