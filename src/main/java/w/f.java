package w;

/**
 * The ordinal of an enum the build turned into an int code (1 for the first constant, 0 for null);
 * the hash codes of the classes holding such a code are built from it.
 */
public final class f {
    private f() {
    }

    public static int b(int code) {
        if (code == 0) {
            throw new NullPointerException();
        }
        return code - 1;
    }
}
