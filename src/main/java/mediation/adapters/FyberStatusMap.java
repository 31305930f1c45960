/*
 * Filled when the class loads so that only the SUCCESSFULLY init status maps to 1; every other
 * status stays 0.
 */
package mediation.adapters;

import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;

// Ordinal lookup table for switches over Fyber init statuses.
public abstract class FyberStatusMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[OnFyberMarketplaceInitializedListener.FyberInitStatus.values().length];
        try {
            // Guarded so that if the runtime SDK lacks this constant, the table stays all zeros
            // and the class still loads.
            mapping[OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
