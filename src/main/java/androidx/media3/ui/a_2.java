package androidx.media3.ui;

/*
 * Shared string-building helpers: each joins its parts in the order named.
 */
public abstract class a_2 {

    /** The message followed by the error's text, e.g. "...: error: " + e. */
    public static String i(Object error, String message) {
        return message + error;
    }

    public static String l(String a, String b, String c, String d) {
        return a + b + c + d;
    }
}
