/*
 * Bridges ad events into Google Mobile Ads mediation callbacks for the banner, interstitial and
 * rewarded formats. Every ad object and callback lives in a static field, so the three shared
 * instances behave alike and see the same state. A load success hands the stored ad to its load
 * callback and keeps the ad callback it returns; later show events report through that kept
 * callback, so events that arrive before a successful load reach nobody. Failures become AdError
 * objects that carry the incoming code and the domain "ADMON".
 */
package customadapter;

import errors.ErrorReporter;

import app.download.Logger2;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class AdMobListeners {

    /**
     * The three instances have no fields of their own; any of them reads and writes the same
     * static state below.
     */
    public static final AdMobListeners bannerListener = new AdMobListeners();

    public static final AdMobListeners interstitialListener = new AdMobListeners();

    public static final AdMobListeners rewardedListener = new AdMobListeners();


    /**
     * Must be set, together with interstitialLoadCallback, before onInterstitialLoaded runs, or
     * the success is not reported.
     */
    public static MediationInterstitialAd interstitialAd;
    public static MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> interstitialLoadCallback;
    /**
     * Filled from interstitialLoadCallback.onSuccess; it stays null until a load succeeds, and
     * until then show events only log.
     */
    public static MediationInterstitialAdCallback interstitialCallback;


    public static MediationRewardedAd rewardedAd;
    public static MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> rewardedLoadCallback;
    public static MediationRewardedAdCallback rewardedCallback;


    public static MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> bannerLoadCallback;
    public static MediationBannerAdCallback bannerCallback;
    /**
     * Receives the loaded banner View; a banner success is delivered only through this function,
     * not through bannerLoadCallback.
     */
    public static Function1 bannerViewListener;



    // banner
    public void onBannerLoaded(final Object view, Map customParam) {
        Logger2.d("customAdapter: ", "ECA: Banner: " + "onAdViewAdLoaded");
        // A null or non-View argument fails the load with code -5001 and returns before
        // bannerViewListener is called.
        if (!(view instanceof View)) {
            if (bannerLoadCallback != null) {
                bannerLoadCallback.onFailure(new AdError(-5001, "Invalid view", "ADMON"));
            }
            return;
        }

        // Each key and value is cast to String, so an entry of another type throws
        // ClassCastException here; a null or empty map skips the loop.
        if (customParam != null && !customParam.isEmpty()) {
            Bundle extras = new Bundle();
            for (Object o : customParam.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                extras.putString((String) entry.getKey(), (String) entry.getValue());
            }
        }

        if (bannerViewListener != null) {
            bannerViewListener.invoke(view);
        }


    }
    public void onBannerLoadFailed(int err) {
        // The code is logged, then forwarded unchanged; for example err 3 becomes AdError(3,
        // "Failed to load banner ad", "ADMON").
        ErrorReporter.logWithCode(err, "ECA: Banner: onAdViewAdLoadFailed with errorCode: ", "customAdapter: ");
        if (bannerLoadCallback != null)
            bannerLoadCallback.onFailure(new AdError(err, "Failed to load banner ad", "ADMON"));
    }


    // interstitial
    public void onInterstitialLoaded(Map customParam) {
        Logger2.d("customAdapter: ", "ECA: Interstitial: " + "onInterstitialAdLoaded");
        if (customParam != null && !customParam.isEmpty()) {
            Bundle extras = new Bundle();
            for (Object o : customParam.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                extras.putString((String) entry.getKey(), (String) entry.getValue());
            }
        }


        // Both the ad and the load callback are required; if either is null, no ad callback is
        // stored and the show methods stay silent.
        if ((interstitialAd != null) && (interstitialLoadCallback != null)) {
            interstitialCallback = interstitialLoadCallback.onSuccess(interstitialAd);
        }
    }
    public void onInterstitialLoadFailed(int err) {
        ErrorReporter.logWithCode(err, "ECA: Interstitial: onInterstitialAdLoadFailed with errorCode: ", "customAdapter: ");
        if (interstitialLoadCallback != null)
            interstitialLoadCallback.onFailure(new AdError(err, "Failed to load interstitial ad", "ADMON"));
    }


    public void onInterstitialShown(LinkedHashMap customParam) {
        Logger2.d("customAdapter: ", "ECA: Interstitial: " + "onInterstitialAdDisplayed");

        if (customParam != null && !customParam.isEmpty()) {
            Bundle extras = new Bundle();
            for (Object o : customParam.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                extras.putString((String) entry.getKey(), (String) entry.getValue());
            }
        }
        // The impression is reported before onAdOpened, and each call is skipped while no load has
        // succeeded.
        if (interstitialCallback != null) {
            interstitialCallback.reportAdImpression();
        }
        if (interstitialCallback != null) {
            interstitialCallback.onAdOpened();
        }

    }
    public void onInterstitialShowFailed(int err) {
        ErrorReporter.logWithCode(err, "ECA: Interstitial: onInterstitialAdDisplayFailed with errorCode: ", "customAdapter: ");
        // Show failures go to the ad callback from the successful load, not to the load callback.
        if (interstitialCallback != null)
            interstitialCallback.onAdFailedToShow(new AdError(err, "Failed to show interstitial ad", "ADMON"));
    }


    // rewarded
    public void onRewardedLoaded(Map customParam) {
        Logger2.d("customAdapter: ", "ECA: Rewarded: " + "onRewardedAdLoaded");
        if (customParam != null && !customParam.isEmpty()) {
            Bundle extras = new Bundle();
            for (Object o : customParam.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                extras.putString((String) entry.getKey(), (String) entry.getValue());
            }
        }
        if ((rewardedAd != null) && (rewardedLoadCallback != null)) {
            // The returned callback is the one onRewardedShown and onRewardedShowFailed use later.
            rewardedCallback = rewardedLoadCallback.onSuccess(rewardedAd);
        }
    }
    public void onRewardedLoadFailed(int err) {
        ErrorReporter.logWithCode(err, "ECA: Rewarded: onRewardedAdLoadFailed with errorCode: ", "customAdapter: ");
        if (rewardedLoadCallback != null)
            rewardedLoadCallback.onFailure(new AdError(err, "Failed to load rewarded ad", "ADMON"));
    }


    public void onRewardedShown(LinkedHashMap customParam) {
        Logger2.d("customAdapter: ", "ECA: Rewarded: " + "onRewardedAdDisplayed");

        if (customParam != null && !customParam.isEmpty()) {
            Bundle extras = new Bundle();
            for (Object o : customParam.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                extras.putString((String) entry.getKey(), (String) entry.getValue());
            }
        }
        // Calls run in the order impression, opened, video start.
        if (rewardedCallback != null)
            rewardedCallback.reportAdImpression();
        if (rewardedCallback != null)
            rewardedCallback.onAdOpened();
        if (rewardedCallback != null)
            rewardedCallback.onVideoStart();

    }
    public void onRewardedShowFailed(int err) {
        ErrorReporter.logWithCode(err, "ECA: Rewarded: onRewardedAdDisplayFailed with errorCode: ", "customAdapter: ");
        if (rewardedCallback != null)
            rewardedCallback.onAdFailedToShow(new AdError(err, "Failed to show rewarded ad", "ADMON"));
    }

}
