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

    /** A builder holding label, value, then the next labels and value, e.g. "x=" + 1 + ":y=" + "v" + ":z=". */
    public static StringBuilder q(Object value, String label, String nextLabel, Object nextValue, String after) {
        return new StringBuilder(label).append(value).append(nextLabel).append(nextValue).append(after);
    }

    /** Appends value, label, value, label to the builder. */
    public static void B(StringBuilder sb, Object a, String b, Object c, String d) {
        sb.append(a).append(b).append(c).append(d);
    }

    /** A HashMap holding the two given entries. */
    public static java.util.HashMap t(Object k1, Object v1, Object k2, Object v2) {
        java.util.HashMap map = new java.util.HashMap();
        map.put(k1, v1);
        map.put(k2, v2);
        return map;
    }
}
