/*
 * Bundles many unrelated no-argument actions behind one Runnable whose only state is the mode
 * fixed at construction. Some modes call a static method, some only read a static field, one does
 * nothing, and two change the visibility of a view held weakly in AdViewCache.
 */
package app.dispatch3;

import android.view.View;

import app.ads7.AdViewCache;

import com.facebook.appevents.g_2;
import com.facebook.appevents.aam.MetadataIndexer;
import com.inmobi.media.E3_2;
import com.inmobi.media.Ea;
import com.inmobi.media.Fc_2;
import com.inmobi.media.Jc_2;
import com.inmobi.media.K2_2;
import com.inmobi.media.j5_2;
import com.inmobi.media.s_2;
import com.inmobi.media.u2_2;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.unifiedId.InMobiUnifiedIdService;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.h0;

import java.lang.ref.Reference;

import org.json.JSONException;
import org.json.JSONObject;

import tech.jalvalor.core_sdk.CrackleSdk;
import tech.jalvalor.core_sdk.ads.CrackleAdView;
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd;
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd;
import tech.jalvalor.core_sdk.ads.CrackleRelativeAdView;
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd;
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd;
import tech.jalvalor.core_sdk.core.MaxAdapterHooks;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

/** Runs one of many argument-free static actions, chosen by mode. */
public final class SdkInitTask implements Runnable {
    /**
     * Picks the action; a value with no case of its own still runs MaxAdapterHooks.a rather than
     * doing nothing.
     */
    public final int mode;

    public SdkInitTask(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Modes 0 to 13 each call one static method. Any mode above 25, or a negative one, runs
        // MaxAdapterHooks.a.
        switch (mode) {
            case 0 -> E3_2.N();
            case 1 -> E3_2.R();
            case 2 -> E3_2.P();
            case 3 -> Ea.c();
            case 4 -> Ea.a();
            case 5 -> Fc_2.b();
            case 6 -> Jc_2.f();
            case 7 -> K2_2.a();
            case 8 -> j5_2.c();
            case 9 -> s_2.e();
            case 10 -> s_2.d();
            case 11 -> u2_2.a();
            case 12 -> InMobiSdk.b();
            case 13 -> InMobiUnifiedIdService.a();
            case 14 -> {
                // A true result from CrashShieldHandler.isObjectCrashing skips the whole block. Any Throwable inside
                // is handed to CrashShieldHandler.handleThrowable instead of escaping run.
                // The block is Facebook's private MetadataIndexer start step; its public enable() runs it
                // on the SDK's executor.
                MetadataIndexer.enable();
            }
            // Reading a non-constant static field makes the JVM initialise the owning class on
            // first access if that has not already happened; the local itself is never used.
            case 15 -> {
                CrackleSdk crackleSdk = CrackleSdk.a;
            }
            // Mode 16 has an empty body and returns at once.
            case 16 -> {
            }
            // Cases 17 to 22 only read a static field.
            case 17 -> {
                // As in mode 15, only the class initialisation side effect matters; the value is
                // dropped.
                Object staticField = CrackleAdView.j;
            }
            case 18 -> {
                CrackleAppOpenAd.Companion staticField = CrackleAppOpenAd.g;
            }
            case 19 -> {
                CrackleInterstitialAd.Companion staticField = CrackleInterstitialAd.Companion;
            }
            case 20 -> {
                Object staticField = CrackleRelativeAdView.j;
            }
            case 21 -> {
                CrackleRewardedAd.Companion staticField = CrackleRewardedAd.h;
            }
            case 22 -> {
                com.moloco.sdk.internal.services.usertracker.RewardedAdManager staticField = CrackleRewardedInterstitialAd.h;
            }
            case 23 -> {
                // The reference may be null and its referent may have been cleared; either case
                // leads to a skip, so the view is never dereferenced when it is gone.
                Reference ref = AdViewCache.activityRef;
                Object obj = null;
                if (ref != null) {
                    obj = ref.get();
                }
                // Any non-null referent that is not a View throws ClassCastException here.
                View view = (View) obj;
                if (view != null) {
                    // GONE hides the view and drops it from layout, unlike INVISIBLE, which keeps
                    // its space; mode 24 restores it.
                    view.setVisibility(View.GONE);
                }
            }
            case 24 -> {
                // Same null-safe lookup as mode 23, but the view is made VISIBLE again.
                Reference ref = AdViewCache.activityRef;
                Object obj = null;
                if (ref != null) {
                    obj = ref.get();
                }
                View view = (View) obj;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
            case 25 -> MaxAdapterHooks.b();
            default -> MaxAdapterHooks.a();
        }
    }

}
