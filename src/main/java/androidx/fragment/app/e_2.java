package androidx.fragment.app;

/*
 * Shared string-building and hash helpers: each joins its parts in the order named.
 */
public abstract class e_2 {

    /** "a" + separator + "b", e.g. 2@1. */
    public static String f(int a, int b, String separator) {
        return a + separator + b;
    }

    /** a * b + the string's hash: one step of a 31-based hash. */
    public static int b(int a, int b, String s) {
        return a * b + s.hashCode();
    }

    /** Appends value, label, value, label to the builder. */
    public static void w(StringBuilder sb, int a, String b, int c, String d) {
        sb.append(a).append(b).append(c).append(d);
    }

    /** A new marker object, equal to no other value: a holder's "nothing computed yet". */
    public static Object n() {
        return new Object();
    }
}
