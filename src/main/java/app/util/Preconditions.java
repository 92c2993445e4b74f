/*
 * Throws at once when a state check fails or a reference is null; the message becomes text through
 * String.valueOf, so a null message reads "null".
 */
package app.util;

public final class Preconditions {

    public static void checkState(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
