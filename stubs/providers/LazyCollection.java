// Stand-in for firebase-components' non-public lazy set (renamed LazyCollection by the app's build): providers queue until the values are first asked for.
package providers;

import com.google.firebase.inject.Provider;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class LazyCollection {
    /** Providers not resolved yet. */
    public final Set<Provider<?>> pendingSuppliers = ConcurrentHashMap.newKeySet();
    /** The resolved values; null until first asked for. */
    public volatile Set<Object> values;
}
