/*
 * Helpers for the app's 1-based int codes (check steps 1-3, check statuses 1-5, anonymity levels,
 * export formats) and for joining strings.
 */
package unnamed;

public final class StringFormatter {
    private StringFormatter() {
    }

    /** The codes 1..count, e.g. valuesOf(3) gives the three check steps. */
    public static int[] valuesOf(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) values[i] = i + 1;
        return values;
    }

    /** The 0-based position of a 1-based code. */
    public static int ordinalOf(int code) {
        return code - 1;
    }

    public static String join(String first, String separator, String second) {
        return first + separator + second;
    }
}
