/*
 * Builds a new ads controller for an AdDecisionMaker on every invoke, choosing which kind by the
 * stored $roots value.
 */
package app.mediation2;

import app.ads3.AdmobAds;
import app.functions.NoArgFunction;
import app.ads.max.MaxAdsController;

public final class ServiceFactory implements NoArgFunction {
    public final int $roots;
    public final AdDecisionMaker this$0;

    public ServiceFactory(AdDecisionMaker this$0, int $roots) {
        this.$roots = $roots;
        this.this$0 = this$0;
    }

    @Override
    public final Object invoke() {
        // Only 0 selects MaxAdsController; every other value, such as 1 or -5, falls through to
        // AdmobAds.
        switch (this.$roots) {
            case 0:
                return new MaxAdsController(this.this$0);
            default:
                return new AdmobAds(this.this$0);
        }
    }
}
