// Stand-in for facebook-core's non-public FeatureManager.checkFeature callback (an anonymous class, renamed w_2 by the app's build): the caller's callback and the feature it asked about.
package com.facebook.internal;

public final class w_2 {
    public final FeatureManager.Callback a;
    public final FeatureManager.Feature b;

    public w_2(FeatureManager.Callback a, FeatureManager.Feature b) {
        this.a = a;
        this.b = b;
    }
}
