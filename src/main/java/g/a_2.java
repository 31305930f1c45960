package g;

/**
 * The null check of an enum the build turned into an int code (1 for the first constant, 0 for
 * null): a parameter that must not be null throws when it holds 0.
 */
public final class a_2 {
    private a_2() {
    }

    public static void t(int code, String parameterName) {
        if (code == 0) {
            throw new NullPointerException("Parameter specified as non-null is null: " + parameterName);
        }
    }
}
