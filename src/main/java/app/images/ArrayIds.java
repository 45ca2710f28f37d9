/*
 * Three integer identifier constants named days, months and months_short, with no behavior.
 */
package app.images;

public final class ArrayIds {
    public static final int days = 2130903040;
    public static final int months = 2130903041;
    public static final int months_short = 2130903042;
}
