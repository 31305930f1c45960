package com.renlarix.sdk;

import app.functions.NoArgFunction;

/**
 * Deferred call bound to one ad object and one string. Selector b picks the ad type, so obj must
 * be an instance of that type.
 */
public final class f implements NoArgFunction {
    public final Object d;
    public final String c;
    public final int b;

    public f(int i, Object obj, String str) {
        this.b = i;
        this.d = obj;
        this.c = str;
    }

    @Override
    public final Object invoke() {
        int i = this.b;
        String str = this.c;
        Object obj = this.d;
        // Only 0, 1 and 2 are checked explicitly. Any other selector falls through to the
        // rewarded-ad handler and casts obj to RenlaRixRewardedAd.
        switch (i) {
            case 0:
                return RenlaRixBannerAd.d((RenlaRixBannerAd) obj, str);
            case 1:
                return RenlaRixInterstitialAd.a((RenlaRixInterstitialAd) obj, str);
            case 2:
                return RenlaRixOmniAd.a((RenlaRixOmniAd) obj, str);
            default:
                return RenlaRixRewardedAd.e((RenlaRixRewardedAd) obj, str);
        }
    }
}
