package android.support.v4.media;

// The compiler's shared helpers that several classes call: a cast to a type with no instances
// (only null passes), string building, and one step of a field-by-field hash code.
public final class c_2 {
    public static void D(Object value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }

    public static StringBuilder v(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    public static int c(int field, int hash, int multiplier) {
        return (hash + Integer.hashCode(field)) * multiplier;
    }

    public static String s(StringBuilder builder, boolean value, char last) {
        return builder.append(value).append(last).toString();
    }
}
