/*
 * Splits a string into two trimmed halves at whichever space lies closest to its middle character
 * index, for text shown on two lines.
 */
package au.gov.sa.my.connectivity;

/**
 * Splits text into two lines.
 */
public final class StringSplitter {

    private StringSplitter() {
    }

    /**
     * Splits at the space nearest the middle, so both parts are about as long: "JOHN PAUL SMITH"
     * gives "JOHN PAUL" and "SMITH". Text without a space gives the text and "". Always returns two
     * elements.
     */
    public static String[] splitOnMiddleSpace(String text) {
        int middle = text.length() / 2;
        int best = -1;
        for (int i = 0; i < text.length(); i++) {
            // The strict < keeps the earlier space on a tie. For "JOHN PAUL SMITH" the middle is
            // 7, and the spaces at 4 and 9 are 3 and 2 away, so 9 wins. The text must not be null.
            if (text.charAt(i) == ' ' && (best < 0 || Math.abs(i - middle) < Math.abs(best - middle))) {
                best = i;
            }
        }
        if (best < 0) {
            return new String[]{text, ""};
        }
        return new String[]{text.substring(0, best).trim(), text.substring(best + 1).trim()};
    }
}
