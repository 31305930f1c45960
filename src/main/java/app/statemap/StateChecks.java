package app.statemap;

import app.ui.consent.FirstLayerViewModel;

public abstract class StateChecks {
    /**
     * Resolves the store's active logo five times, failing if any result is null.
     */
    public static final void verifyStateAccess(FirstLayerViewModel store) {
        // getClass() only forces a NullPointerException on a null result. Any side effects of
        // resolveActiveLogo happen five times.
        store.resolveActiveLogo().getClass();
        store.resolveActiveLogo().getClass();
        store.resolveActiveLogo().getClass();
        store.resolveActiveLogo().getClass();
        store.resolveActiveLogo().getClass();
    }
}
