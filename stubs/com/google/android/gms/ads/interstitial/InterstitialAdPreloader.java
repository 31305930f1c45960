// Plain stand-in for the Google Mobile Ads SDK class of this name (not served by the registry): the members the app calls, no network.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;
import java.util.HashMap;
import java.util.Map;

/** Preloads answer at once with a full buffer of ads for the unit asked. */
public final class InterstitialAdPreloader {
    private static final Map<String, PreloadConfiguration> CONFIGS = new HashMap<>();
    private static final Map<String, Integer> AVAILABLE = new HashMap<>();

    private InterstitialAdPreloader() {}

    public static synchronized boolean start(String preloadId, PreloadConfiguration configuration, PreloadCallbackV2 callback) {
        CONFIGS.put(preloadId, configuration);
        AVAILABLE.put(preloadId, Math.max(1, configuration.getBufferSize()));
        if (callback != null) {
            String adUnitId = configuration.getAdUnitId();
            callback.onAdPreloaded(preloadId, new ResponseInfo("stand-in-" + adUnitId, new AdapterResponseInfo("AdMob", adUnitId)));
        }
        return true;
    }

    public static synchronized boolean isAdAvailable(String preloadId) {
        return getNumAdsAvailable(preloadId) > 0;
    }

    public static synchronized int getNumAdsAvailable(String preloadId) {
        Integer count = AVAILABLE.get(preloadId);
        return count == null ? 0 : count;
    }

    public static synchronized InterstitialAd pollAd(String preloadId) {
        int count = getNumAdsAvailable(preloadId);
        if (count == 0) {
            return null;
        }
        AVAILABLE.put(preloadId, count - 1);
        return new InterstitialAd(CONFIGS.get(preloadId).getAdUnitId());
    }

    public static synchronized void destroy(String preloadId) {
        CONFIGS.remove(preloadId);
        AVAILABLE.remove(preloadId);
    }
}
