// Stand-in for dagger's Preconditions (dagger is not on the class path), under the app's renamed
// name: o is checkNotNullFromProvides, which a dagger-generated provider calls on what it provides.
package app.ads5;

public final class s_2 {
    private s_2() {
    }

    /** Answers value, or throws NullPointerException when a provider gave null. */
    public static <T> T o(T value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return value;
    }
}
