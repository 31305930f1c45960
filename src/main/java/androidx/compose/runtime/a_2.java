/*
 * Static helpers that append their arguments to a string in a fixed order, mix a hash with a seed
 * and a factor, pick a list element counted from the end, log a warning and compute small integer
 * expressions. None of them keeps state. Those that take a StringBuilder append to the caller's
 * builder, so whatever it already held stays at the front of the result.
 */
package androidx.compose.runtime;

import android.util.Log;

import androidx.compose.ui.input.key.Key_androidKt;

import java.io.File;
import java.util.List;

/*
 * Shared helpers for string building and small arithmetic expressions.
 */
public abstract class a_2 {

    /**
     * Appends obj and then next to the caller's builder and returns the builder's whole text, e.g.
     * a builder holding "a=" with 5 and ";" gives "a=5;".
     */
    public static String r(StringBuilder sb, Object obj, String next) {
        sb.append(obj);
        sb.append(next);
        return sb.toString();
    }

    public static String C(String prefix, String a) {
        return new StringBuilder(prefix).append(a).toString();
    }

    public static StringBuilder w(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    /**
     * The output order differs from the argument order: the result is s0, n0, c, n, so e(3, 7,
     * "x", "-") gives "x3-7".
     */
    public static String e(int n0, int n, String s0, String c) {
        return new StringBuilder(s0).append(n0).append(c).append(n).toString();
    }

    /**
     * Adds seed to Double.hashCode(v) and then multiplies by factor. Int overflow wraps without
     * error.
     */
    public static int a(double v, int seed, int factor) {
        return (Double.hashCode(v) + seed) * factor;
    }

    /**
     * Calls Key on each of the five codes in order and discards every result.
     */
    public static void x(int a, int b, int c, int d, int e) {
        Key_androidKt.Key(a);
        Key_androidKt.Key(b);
        Key_androidKt.Key(c);
        Key_androidKt.Key(d);
        Key_androidKt.Key(e);
    }

    /**
     * Works like the double version but starts from the list's hashCode, which the List contract
     * derives from the elements in order.
     */
    public static int c(int seed, int factor, List keys) {
        return (keys.hashCode() + seed) * factor;
    }

    public static String n(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    /**
     * Counts from the end, so i = 1 returns the last element. With i = 0 the index equals size,
     * and List.get throws IndexOutOfBoundsException; it throws as well when i is greater than
     * size.
     */
    public static Object d(int i, List items) {
        return items.get(items.size() - i);
    }

    public static StringBuilder v(String prefix) {
        return new StringBuilder().append(prefix);
    }

    /**
     * Logs at warning level under tag, with code appended to message, e.g. "failed: " and 404 give
     * "failed: 404".
     */
    public static void y(int code, String message, String tag) {
        Log.w(tag, new StringBuilder(message).append(code).toString());
    }

    public static void A(String a, String b, String c, StringBuilder sb) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
    }

    /**
     * The result is s0, n1, c, n2, s2, so f(2, 5, "[", "/", "]") gives "[2/5]".
     */
    public static String f(int n1, int n2, String s0, String c, String s2) {
        return new StringBuilder(s0)
                .append(n1)
                .append(c)
                .append(n2)
                .append(s2)
                .toString();
    }

    public static String h(int value, String suffix, StringBuilder sb) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Divides first, and integer division truncates toward zero: B(7, 2, 10, 1) = 3 * 10 + 1 = 31.
     * A divisor of 0 throws ArithmeticException.
     */
    public static int B(int n, int divisor, int multiplier, int offset) {
        return (n / divisor) * multiplier + offset;
    }

    public static String s(StringBuilder sb, String prefix, char suffix) {
        sb.append(prefix);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Appends first, second, third, then n, then fourth. It returns the builder rather than a
     * string so the caller can keep appending.
     */
    public static StringBuilder t(int n, String first, String second, String third, String fourth) {
        return new StringBuilder(first).append(second).append(third).append(n).append(fourth);
    }

    /**
     * Integer.toHexString writes the unsigned lowercase form: 255 gives "ff" and -1 gives
     * "ffffffff".
     */
    public static String i(int hex, StringBuilder sb) {
        sb.append(Integer.toHexString(hex));
        return sb.toString();
    }

    public static StringBuilder u(long n, String first, String second) {
        return new StringBuilder(first).append(n).append(second);
    }

    public static String j(long n, String prefix) {
        return new StringBuilder(prefix).append(n).toString();
    }

    public static String l(File file, String prefix) {
        return new StringBuilder(prefix).append(file).toString();
    }

    /**
     * Multiplies before dividing, so b(7, 10, 2, 1) = 70 / 2 + 1 = 36. The product can overflow
     * int before the division.
     */
    public static int b(int n, int multiplier, int divisor, int offset) {
        return (n * multiplier) / divisor + offset;
    }

    public static String q(String a, String b, String c, StringBuilder sb) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    public static String m(String a, String b) {
        return a + b;
    }

    public static String o(String a, String b, String c, String d) {
        return new StringBuilder(a).append(b).append(c).append(d).toString();
    }

    /**
     * Class.getName gives the binary name, so a nested class appears with a "$" separator.
     */
    public static void z(Class type, StringBuilder sb, String suffix) {
        sb.append(type.getName());
        sb.append(suffix);
    }

    public static String k(long ms, String prefix, String suffix) {
        return new StringBuilder(prefix).append(ms).append(suffix).toString();
    }

    /**
     * The int goes right after s0, and s1 and s2 follow it, e.g. g(4, "n=", ",", "ok") gives
     * "n=4,ok".
     */
    public static String g(int n, String s0, String s1, String s2) {
        return new StringBuilder(s0).append(n).append(s1).append(s2).toString();
    }

    public static String p(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    public static String D(String a, String b, String c) {
        return a + b + c;
    }

}
