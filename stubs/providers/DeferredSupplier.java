// Stand-in for firebase-components' non-public optional provider (renamed DeferredSupplier by the app's build): a provider given later, once, to the handler waiting for it.
package providers;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class DeferredSupplier<T> {
    /** The delegate until a provider is given: it supplies nothing. */
    public static final Provider<Object> EMPTY = () -> null;

    public Deferred.DeferredHandler<T> handler;
    @SuppressWarnings("unchecked")
    public Provider<T> delegate = (Provider<T>) (Provider<?>) EMPTY;

    public DeferredSupplier(Deferred.DeferredHandler<T> handler) {
        this.handler = handler;
    }
}
