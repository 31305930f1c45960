/*
 * Wraps one LevelPlay native-ad callback in a Runnable so it can run later: mode 0 reports an
 * impression to ad, and every other mode reports a click, both with the stored AdInfo.
 */
package ads.nativead;

import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

public final class NativeAdRunnable implements Runnable {
    public final int mode;
    public final LevelPlayNativeAd ad;
    public final AdInfo info;

    public NativeAdRunnable(LevelPlayNativeAd ad, AdInfo info, int mode) {
        this.mode = mode;
        this.ad = ad;
        this.info = info;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: ad.onNativeAdImpression(info); break;
            default: ad.onNativeAdClicked(info); break;
        }
    }
}
