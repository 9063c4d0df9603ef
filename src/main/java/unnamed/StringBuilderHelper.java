package unnamed;

public final class StringBuilderHelper {
    private StringBuilderHelper() {
    }

    /** Appends both parts to the builder and returns its whole text. */
    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
