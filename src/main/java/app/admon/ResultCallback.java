package app.admon;

import android.content.DialogInterface;

import com.applovin.sdk.AppLovinSdk;

import app.bridge2.NativeUtils;

/**
 * The items of the mediation testing menu (DebugMenuRunnable): 0 opens AppLovin's mediation
 * debugger, 1 shows an interstitial, 2 a rewarded video and 3 the banner.
 */
public final class ResultCallback implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0 -> AppLovinSdk.getInstance(NativeUtils.currentActivity).showMediationDebugger();
            case 1 -> AdsManager.showInterstitial2();
            case 2 -> AdsManager.showRewardedVideo2();
            case 3 -> AdsManager.showBanner2();
            default -> {
            }
        }
    }
}
