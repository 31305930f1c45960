/*
 * Supplies AdFooterParser with app state by overriding its hooks. Most getters return static
 * fields of AdsManager, and others read UserProfile, ExperimentRegistry or RuntimeConfig. Tracking
 * and exception reports pass straight to EventTracker and AppUtils. No state is held here, so each
 * call reflects whatever those shared statics hold at that moment. The boolean feature switches
 * and the game id are fixed return values, so changing them means editing this class.
 */
package app.admon;

import android.content.Context;
import android.util.Log;

import app.adconfig.AdFooterParser;
import app.bridge2.EventTracker;
import app.bridge2.ExperimentRegistry;
import app.bridge2.RuntimeConfig;
import app.interstitial.AppUtils;
import app.support.UserProfile;

import java.util.HashMap;

import org.json.JSONObject;

public final class AdmonSettings extends AdFooterParser {
    @Override // app.adconfig.AdFooterParser
    public final void trackEvent(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9) {
        // All nine arguments are passed through in the same order, with no checks or defaults
        // applied here.
        EventTracker.trackEvent(str, str2, str3, str4, str5, str6, str7, str8, str9);
    }

    @Override // app.adconfig.AdFooterParser
    public final String getTrackingId() {
        return AdsManager.trackingId;
    }

    @Override // app.adconfig.AdFooterParser
    public final String getUserHashParams() {
        return AdsManager.userHashParams;
    }

    @Override // app.adconfig.AdFooterParser
    public final int getGameId() {
        // Fixed value that is not read from any config or shared field.
        return 37;
    }

    @Override // app.adconfig.AdFooterParser
    public final String getSyncId() {
        return AdsManager.syncId;
    }

    @Override // app.adconfig.AdFooterParser
    public final String getCountryCode() {
        return AdsManager.countryCode;
    }

    @Override // app.adconfig.AdFooterParser
    public final double getIapAmount() {
        return AdsManager.iapAmount;
    }

    @Override // app.adconfig.AdFooterParser
    public final long getPurchaseTimestamp() {
        return AdsManager.purchaseTimestamp;
    }

    @Override // app.adconfig.AdFooterParser
    public final long getInstallTimestamp() {
        return AdsManager.installTimestamp;
    }

    @Override // app.adconfig.AdFooterParser
    public final int getWalletBalance() {
        return AdsManager.walletBalance;
    }

    @Override // app.adconfig.AdFooterParser
    public final String getChosenEmail() {
        String str;
        try {
            // An exception from getInstance or the field read is reported and turned into an empty
            // string, so callers never see a throw; a null chosenEmail is returned as it is.
            str = UserProfile.getInstance().chosenEmail;
        } catch (Exception e) {
            AppUtils.recordException(e);
            str = "";
        }
        return str;
    }

    @Override // app.adconfig.AdFooterParser
    public final int getExperimentVariant(String str) {
        HashMap hashMap = ExperimentRegistry.variants;
        // A missing key falls back to "0", so unknown experiments give variant 0; e.g. with
        // variants {"a":"2"}, "a" gives 2 and "b" gives 0.
        String str2 = "0";
        if (hashMap.containsKey(str)) {
            str2 = (String) hashMap.get(str);
        }
        // A stored value that is not a decimal integer makes parseInt throw NumberFormatException,
        // which reaches the caller.
        return Integer.parseInt(str2);
    }

    @Override // app.adconfig.AdFooterParser
    public final boolean hasConsent() {
        // Logs the flag on every call, then returns it unchanged.
        StringBuilder sb = new StringBuilder("Consent is ");
        boolean z = AdsManager.hasConsent;
        sb.append(z);
        Log.d("Admon:", sb.toString());
        return z;
    }

    @Override // app.adconfig.AdFooterParser
    public final String getRawRuntime(String str) {
        Context context = RuntimeConfig.appContext;
        Log.d("cryptogram", "Admon: calling getRawRuntime PSRuntime " + str);
        JSONObject jSONObject = RuntimeConfig.runtimeConfig;
        String str2 = "";
        // The result is an empty string when no runtime config is loaded or the key is absent; a
        // lookup exception is logged and recorded, and the empty string is still returned.
        if (jSONObject != null) {
            try {
                if (jSONObject.has(str)) {
                    str2 = RuntimeConfig.runtimeConfig.getString(str);
                }
                // The debug line prints the whole runtime config on every call, not just the value
                // found.
                Log.d("cryptogram", "Admon: value getRawRuntime PSRuntime " + str2 + " " + RuntimeConfig.runtimeConfig);
            } catch (Exception e) {
                Log.e("cryptogram", "Admon: value getRawRuntime PSRuntime: exception " + e.getMessage());
                AppUtils.recordException(e);
            }
        }
        return str2;
    }

    @Override // app.adconfig.AdFooterParser
    public final void recordException(Exception exc) {
        // Uses the same reporting path that getChosenEmail and getRawRuntime use on failure.
        AppUtils.recordException(exc);
    }

    @Override // app.adconfig.AdFooterParser
    public final boolean isInAppBilling() {
        return AdsManager.inAppBilling;
    }

    /**
     * The switches from here on are constants: debug, test mode, app-open, verbose logging and
     * child-directed answer false, while interstitial, rewarded, banner, mediation, preload,
     * auto-retry and tracking answer true.
     */
    @Override // app.adconfig.AdFooterParser
    public final boolean isDebugBuild() {
        return false;
    }

    @Override // app.adconfig.AdFooterParser
    public final boolean isTestMode() {
        return false;
    }

    @Override // app.adconfig.AdFooterParser
    public final boolean isInterstitialEnabled() {
        return true;
    }

    @Override // app.adconfig.AdFooterParser
    public final boolean isRewardedEnabled() {
        return true;
    }

    @Override // app.adconfig.AdFooterParser
    public final boolean isBannerEnabled() {
        return true;
    }

    @Override // app.adconfig.AdFooterParser
    public final boolean isMediationEnabled() {
        return true;
    }

    @Override // app.adconfig.AdFooterParser
    public final boolean isAppOpenEnabled() {
        return false;
    }

    @Override // app.adconfig.AdFooterParser
    public final boolean isPreloadEnabled() {
        return true;
    }

    @Override // app.adconfig.AdFooterParser
    public final boolean isAutoRetryEnabled() {
        return true;
    }

    @Override // app.adconfig.AdFooterParser
    public final boolean isTrackingEnabled() {
        return true;
    }

    @Override // app.adconfig.AdFooterParser
    public final boolean isVerboseLogging() {
        return false;
    }

    @Override // app.adconfig.AdFooterParser
    public final boolean isChildDirected() {
        return false;
    }
}
