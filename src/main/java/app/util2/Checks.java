package app.util2;

/**
 * Argument checks that throw IllegalArgumentException with the given message.
 */
final class Checks {
    private Checks() {
    }

    static void isTrue(boolean val, String msg) {
        if (!val) {
            throw new IllegalArgumentException(msg);
        }
    }
}
