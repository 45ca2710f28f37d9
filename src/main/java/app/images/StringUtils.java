package app.images;

import java.util.Currency;
import java.util.Locale;

/**
 * Null-safe string checks and the currency symbol of the default locale.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** @return true for null or "" */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /** @return true for null or whitespace only */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    public static boolean areEqual(String first, String second) {
        // Two nulls count as equal; null and any text do not.
        return first == null ? second == null : first.equals(second);
    }

    public static boolean equalsIgnoreCase(String first, String second) {
        return first == null ? second == null : first.equalsIgnoreCase(second);
    }

    /** @return true when the text reads as a decimal number */
    public static boolean isNumber(String text) {
        if (isBlank(text)) {
            return false;
        }
        try {
            // Float.parseFloat also accepts "NaN", "Infinity", "1e3" and a trailing f or d, so
            // these count as numbers too.
            Float.parseFloat(text.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** @return the currency symbol of the default locale, or "" when the locale has no currency */
    public static String getCurrencySymbol() {
        try {
            // Currency.getInstance throws IllegalArgumentException for a locale with no country,
            // such as a language-only locale.
            return Currency.getInstance(Locale.getDefault()).getSymbol();
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
