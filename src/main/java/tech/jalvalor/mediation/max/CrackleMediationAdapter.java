/*
 * Bridges the AppLovin MAX mediation SDK to the Crackle ad SDK for banner, MREC, leaderboard,
 * interstitial, rewarded, app-open and native formats. Each load method follows the same steps: it
 * creates a fresh Crackle ad object in a field, attaches listener adapters that wrap the MAX
 * listener, applies a floor price and country from the server's custom parameters, and then starts
 * loading. The show methods use the object that the matching load stored in its field, so a load
 * must come before a show on the same adapter instance. The public static notify methods turn
 * Crackle results (initialization, rewards, loaded native ads) into MAX callbacks. Nearly every
 * path catches Throwable and passes the stack trace to MaxAdapterHooks.reportFailure with a fixed
 * version tag.
 */
package tech.jalvalor.mediation.max;

import banner.CommandCompleteListener;

import app.ads.callbacks.RunnableDispatcher;

import ads.ListenerAdapter;

import app.ads.nativead.CrackleMaxNativeAdAdapter;
import app.ads.nativead.AdapterInfo;
import app.ads.nativead.LoadAdLambda;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.impl.mediation.MaxRewardImpl;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxAppOpenAdapter;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxNativeAdAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxAppOpenAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.sdk.AppLovinSdk;

import java.util.Arrays;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import app.admon.AdsManager;

import app.draratix.adapter.InterstitialListenerAdapter;

import tech.jalvalor.core_sdk.AdSize;
import tech.jalvalor.core_sdk.CrackleReward;
import tech.jalvalor.core_sdk.CrackleSdk;
import tech.jalvalor.core_sdk.ads.CrackleAdLoader;
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd;
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd;
import tech.jalvalor.core_sdk.ads.CrackleRelativeAdView;
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd;
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd;
import tech.jalvalor.core_sdk.core.MaxAdapterHooks;

@Keep
public class CrackleMediationAdapter extends MediationAdapterBase implements MaxAdViewAdapter, MaxInterstitialAdapter, MaxRewardedAdapter, MaxNativeAdAdapter, MaxAppOpenAdapter {

    /**
     * The AppLovinSdk instance comes from MAX and is handed unchanged to MediationAdapterBase.
     */
    public CrackleMediationAdapter(AppLovinSdk sdk) {
        super(sdk);
    }

    /**
     * Set only by loadNativeAd and released in onDestroy; every new native load replaces it.
     */
    private CrackleAdLoader crackleAdLoader;
    /**
     * Written by loadAppOpenAd and read by showAppOpenAd, so the show must follow a load on the
     * same instance.
     */
    private CrackleAppOpenAd crackleAppOpenAd;
    /**
     * Written by loadInterstitialAd and read by showInterstitialAd.
     */
    private CrackleInterstitialAd crackleInterstitialAd;
    /**
     * Written by loadRewardedAd and read by showRewardedAd.
     */
    private CrackleRewardedAd crackleRewardedAd;
    /**
     * Replaced by each loadAdViewAd call and destroyed in onDestroy if it is set.
     */
    public CrackleRelativeAdView crackleAdView;

    /**
     * On the success path this method never calls the listener itself. It hands the listener to
     * RunnableDispatcher, and this class reports INITIALIZED_SUCCESS through notifyInitialized. If
     * setup throws, the listener gets INITIALIZED_FAILURE together with the exception message.
     */
    @Override
    public void initialize(MaxAdapterInitializationParameters maxAdapterInitializationParameters, Activity activity, MaxAdapter.OnCompletionListener onCompletionListener) {
        try {
            MaxAdapterHooks.INSTANCE.setAdapterMode("1");
            // Passes the application context rather than the activity, so the SDK gets a context
            // that outlives the calling screen.
            CrackleSdk.a.initialize(activity.getApplicationContext(), new RunnableDispatcher(onCompletionListener, 22));
        } catch (Throwable th) {
            // The tag's av value matches getAdapterVersion, and every reportFailure call in this
            // class uses the same tag string.
            MaxAdapterHooks.INSTANCE.reportFailure(Arrays.toString(th.getStackTrace()), "adapter=s1&av=1.0.2.0");
            onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_FAILURE, th.getMessage());
        }
    }


    /**
     * Public static entry point for reporting success; it only forwards to deliverInitialization.
     */
    public static void notifyInitialized(MaxAdapter.OnCompletionListener listener) {
        deliverInitialization(listener);
    }

    private static void deliverInitialization(MaxAdapter.OnCompletionListener listener) {
        // Reports success with DOMAIN_NAME ("crackle") as the completion message.
        listener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, DOMAIN_NAME);
    }

    /**
     * Reads the two server-side custom parameters. A missing "country" becomes an empty string and
     * a missing "fp" becomes "0", so an absent floor turns into 0.0 later without going through
     * the error path.
     */
    private AdapterInfo getServerParams(@NonNull Bundle bundle) {
        String country = bundle.getString("country", "");
        return new AdapterInfo(country, bundle.getString("fp", "0"));
    }

    private static final String DOMAIN_NAME = "crackle";

    /**
     * Order matters: the size is chosen first, then the listener is attached, then the floor
     * price, country and ad unit are set, and only then is loadAd called, so no load callback can
     * arrive before the listener is in place.
     */
    @Override
    public void loadAdViewAd(MaxAdapterResponseParameters maxAdapterResponseParameters, MaxAdFormat maxAdFormat, Activity activity, MaxAdViewAdapterListener maxAdViewAdapterListener) {
        try {
            MaxAdapterHooks.INSTANCE.setAdapterMode("1");
            // A new view is built on every call, replacing any earlier one in the field.
            crackleAdView = new CrackleRelativeAdView(activity);
            if (maxAdFormat == MaxAdFormat.BANNER) {
                crackleAdView.setAdSizes(AdSize.BANNER.INSTANCE);
            } else if (maxAdFormat == MaxAdFormat.MREC) {
                crackleAdView.setAdSizes(AdSize.RECTANGLE.INSTANCE);
            } else if (maxAdFormat == MaxAdFormat.LEADER) {
                crackleAdView.setAdSizes(AdSize.LEADERBOARD.INSTANCE);
            } else {
                // Formats other than banner, MREC and leaderboard fail at once, before a listener,
                // floor or ad unit is set on the view.
                maxAdViewAdapterListener.onAdViewAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION);
                return;
            }

            // The listener gets both this adapter and the MAX listener, so its callbacks can reach
            // either one.
            crackleAdView.setListener(new CommandCompleteListener(this, maxAdViewAdapterListener));

            AdapterInfo serverParams = getServerParams(maxAdapterResponseParameters.getCustomParameters());
            try {
                // The floor price is in hundredths. For example, "fp"="250" gives 250 / 100.0 =
                // 2.5, and "5" gives 0.05 because the division is in floating point. Values such
                // as "2.5" or "abc", and values too large for an int, throw NumberFormatException,
                // so the catch below sets 0.0.
                double fp = Integer.parseInt(serverParams.floorPrice) / 100.0;
                crackleAdView.sfp(fp);
            } catch (Throwable throwable) {
                // A floor that cannot be parsed falls back to 0.0, and the load still goes ahead.
                crackleAdView.sfp(0.0);
                MaxAdapterHooks.INSTANCE.reportFailure(Arrays.toString(throwable.getStackTrace()), "adapter=s1&av=1.0.2.0");
            }
            // The country is applied after the floor and before loading. It may be an empty string
            // when the server sent none.
            MaxAdapterHooks.INSTANCE.applyCountry(activity.getBaseContext(), serverParams.country);

            // MAX's third-party placement id serves as the Crackle ad unit.
            crackleAdView.setAdUnit(maxAdapterResponseParameters.getThirdPartyAdPlacementId());
            crackleAdView.loadAd();
        } catch (Throwable th) {
            MaxAdapterHooks.INSTANCE.reportFailure(Arrays.toString(th.getStackTrace()), "adapter=s1&av=1.0.2.0");
        }
    }

    @Override
    public void loadInterstitialAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, MaxInterstitialAdapterListener maxInterstitialAdapterListener) {
        try {
            MaxAdapterHooks.INSTANCE.setAdapterMode("1");
            Context baseContext = activity.getBaseContext();
            crackleInterstitialAd = new CrackleInterstitialAd(baseContext, maxAdapterResponseParameters.getThirdPartyAdPlacementId());
            crackleInterstitialAd.setListener(new InterstitialListenerAdapter(maxInterstitialAdapterListener, 1));
            AdapterInfo serverParams = getServerParams(maxAdapterResponseParameters.getCustomParameters());

            try {
                double fp = Integer.parseInt(serverParams.floorPrice) / 100.0;
                crackleInterstitialAd.sfp(fp);
            } catch (Throwable throwable) {
                crackleInterstitialAd.sfp(0.0);
                MaxAdapterHooks.INSTANCE.reportFailure(Arrays.toString(throwable.getStackTrace()), "adapter=s1&av=1.0.2.0");
            }
            MaxAdapterHooks.INSTANCE.applyCountry(baseContext, serverParams.country);

            crackleInterstitialAd.loadAd();
        } catch (Throwable th) {
            MaxAdapterHooks.INSTANCE.reportFailure(Arrays.toString(th.getStackTrace()), "adapter=s1&av=1.0.2.0");
        }
    }

    @Override
    public void loadRewardedAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, MaxRewardedAdapterListener maxRewardedAdapterListener) {
        try {
            MaxAdapterHooks.INSTANCE.setAdapterMode("1");
            Context baseContext = activity.getBaseContext();
            crackleRewardedAd = new CrackleRewardedAd(baseContext, maxAdapterResponseParameters.getThirdPartyAdPlacementId());

            crackleRewardedAd.setListener(new AdsManager(maxRewardedAdapterListener, 7));
            crackleRewardedAd.setRewardedListener(new ListenerAdapter(maxRewardedAdapterListener, 16));
            AdapterInfo serverParams = getServerParams(maxAdapterResponseParameters.getCustomParameters());

            try {
                double fp = Integer.parseInt(serverParams.floorPrice) / 100.0;
                crackleRewardedAd.sfp(fp);
            } catch (Throwable throwable) {
                crackleRewardedAd.sfp(0.0);
                MaxAdapterHooks.INSTANCE.reportFailure(Arrays.toString(throwable.getStackTrace()), "adapter=s1&av=1.0.2.0");
            }
            MaxAdapterHooks.INSTANCE.applyCountry(baseContext, serverParams.country);

            crackleRewardedAd.loadAd();
        } catch (Throwable th) {
            MaxAdapterHooks.INSTANCE.reportFailure(Arrays.toString(th.getStackTrace()), "adapter=s1&av=1.0.2.0");
        }
    }

    @Override
    public void showInterstitialAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, MaxInterstitialAdapterListener maxInterstitialAdapterListener) {
        try {
            if (crackleInterstitialAd.isReady()) {
                crackleInterstitialAd.showAd(activity);
            } else {
                maxInterstitialAdapterListener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
            }
        } catch (Throwable th) {
            MaxAdapterHooks.INSTANCE.reportFailure(Arrays.toString(th.getStackTrace()), "adapter=s1&av=1.0.2.0");
        }
    }

    @Override
    public void showRewardedAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, MaxRewardedAdapterListener maxRewardedAdapterListener) {
        try {
            if (crackleRewardedAd.isReady()) {
                crackleRewardedAd.showAd(activity);
            } else {
                maxRewardedAdapterListener.onRewardedAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
            }
        } catch (Throwable th) {
            MaxAdapterHooks.INSTANCE.reportFailure(Arrays.toString(th.getStackTrace()), "adapter=s1&av=1.0.2.0");
        }

    }

    @Override
    public void onDestroy() {
        try {
            if (crackleAdView != null) {
                crackleAdView.destroy();
            }
            if (crackleAdLoader != null) {
                crackleAdLoader.destroy();
            }
        } catch (Throwable th) {
            MaxAdapterHooks.INSTANCE.reportFailure(Arrays.toString(th.getStackTrace()), "adapter=s1&av=1.0.2.0");
        }
    }

    /**
     * Public static entry point that turns a Crackle reward into a MAX reward callback.
     */
    public static void notifyUserRewarded(MaxRewardedAdapterListener maxRewardedAdapterListener, CrackleReward crackleReward) {
        deliverReward(maxRewardedAdapterListener, crackleReward);
    }

    private static void deliverReward(MaxRewardedAdapterListener listener, CrackleReward reward) {
        int amount = reward.getAmount();
        String str = reward.getType();
        // The amount and type are copied directly. For example, amount 10 with type "coins"
        // becomes a MAX reward of 10 "coins".
        listener.onUserRewarded(MaxRewardImpl.create(amount, str));
    }

    @Override
    public void loadAppOpenAd(@NonNull MaxAdapterResponseParameters maxAdapterResponseParameters, @Nullable Activity activity, @NonNull MaxAppOpenAdapterListener listener) {
        try {
            if (activity == null) {
                // A null activity fails with MISSING_ACTIVITY and returns before any SDK state is
                // touched.
                listener.onAppOpenAdLoadFailed(MaxAdapterError.MISSING_ACTIVITY);
                return;
            }
            MaxAdapterHooks.INSTANCE.setAdapterMode("1");
            Context baseContext = activity.getBaseContext();
            crackleAppOpenAd = new CrackleAppOpenAd(baseContext, maxAdapterResponseParameters.getThirdPartyAdPlacementId());
            // The ad is built from the base context, and its listener is attached before the
            // floor, country and load steps.
            crackleAppOpenAd.setListener(new AdsManager(listener, 8));
            AdapterInfo serverParams = getServerParams(maxAdapterResponseParameters.getCustomParameters());

            try {
                double fp = Integer.parseInt(serverParams.floorPrice) / 100.0;
                crackleAppOpenAd.sfp(fp);
            } catch (Throwable throwable) {
                crackleAppOpenAd.sfp(0.0);
                MaxAdapterHooks.INSTANCE.reportFailure(Arrays.toString(throwable.getStackTrace()), "adapter=s1&av=1.0.2.0");
            }
            MaxAdapterHooks.INSTANCE.applyCountry(baseContext, serverParams.country);

            crackleAppOpenAd.loadAd();
        } catch (Throwable th) {
            MaxAdapterHooks.INSTANCE.reportFailure(Arrays.toString(th.getStackTrace()), "adapter=s1&av=1.0.2.0");
        }
    }

    @Override
    public void showAppOpenAd(@NonNull MaxAdapterResponseParameters maxAdapterResponseParameters, @Nullable Activity activity, @NonNull MaxAppOpenAdapterListener maxAppOpenAdapterListener) {
        try {
            if (activity == null) {
                maxAppOpenAdapterListener.onAppOpenAdDisplayFailed(MaxAdapterError.MISSING_ACTIVITY);
                return;
            }
            if (crackleAppOpenAd.isReady()) {
                crackleAppOpenAd.showAd(activity);
            } else {
                maxAppOpenAdapterListener.onAppOpenAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
            }
        } catch (Throwable th) {
            MaxAdapterHooks.INSTANCE.reportFailure(Arrays.toString(th.getStackTrace()), "adapter=s1&av=1.0.2.0");
        }
    }

    @Override
    public void loadNativeAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, MaxNativeAdAdapterListener maxNativeAdAdapterListener) {
        try {
            MaxAdapterHooks.INSTANCE.setAdapterMode("1");
            Context baseContext = activity.getBaseContext();

            crackleAdLoader = new CrackleAdLoader.Builder(baseContext, maxAdapterResponseParameters.getThirdPartyAdPlacementId()).forNativeAd(new LoadAdLambda(this, maxNativeAdAdapterListener, baseContext, 0)).withCrackleListener(new AdsManager(maxNativeAdAdapterListener, 9)).build();

            AdapterInfo serverParams = getServerParams(maxAdapterResponseParameters.getCustomParameters());

            try {
                double fp = Integer.parseInt(serverParams.floorPrice) / 100.0;
                crackleAdLoader.sfp(fp);
            } catch (Throwable throwable) {
                crackleAdLoader.sfp(0.0);
                MaxAdapterHooks.INSTANCE.reportFailure(Arrays.toString(throwable.getStackTrace()), "adapter=s1&av=1.0.2.0");
            }
            MaxAdapterHooks.INSTANCE.applyCountry(baseContext, serverParams.country);

            crackleAdLoader.loadAd();
        } catch (Throwable th) {
            MaxAdapterHooks.INSTANCE.reportFailure(Arrays.toString(th.getStackTrace()), "adapter=s1&av=1.0.2.0");
        }
    }

    /**
     * Takes the same adapter, listener and context that LoadAdLambda is built with, plus the
     * loaded ad, and forwards them to the instance method.
     */
    public static Unit notifyNativeAdLoaded(CrackleMediationAdapter crackleMediationAdapter, MaxNativeAdAdapterListener maxNativeAdAdapterListener, Context context, CrackleNativeAd crackleNativeAd) {
        return crackleMediationAdapter.deliverNativeAd(maxNativeAdAdapterListener, context, crackleNativeAd);
    }

    private Unit deliverNativeAd(MaxNativeAdAdapterListener maxNativeAdAdapterListener, Context context, CrackleNativeAd crackleNativeAd) {
        // Conversion always returns an ad object, even when it falls back, so onNativeAdLoaded is
        // always reached.
        MaxNativeAd nativeAd = convertToMaxAd(context, crackleNativeAd);
        // The second argument is MAX's optional extra-info Bundle, passed here as null.
        maxNativeAdAdapterListener.onNativeAdLoaded(nativeAd, null);

        return null;
    }

    /**
     * The icon is chosen in order: the ad's own drawable if present; otherwise, when getName()
     * equals "5", a drawable fetched from the icon URI; otherwise an image built from the URI. The
     * main image prefers the drawable and falls back to the URI. Any throwable, including one from
     * getName() being null, yields an ad built from an empty builder.
     */
    private MaxNativeAd convertToMaxAd(final Context context, CrackleNativeAd nativeAd) {
        MaxNativeAd.MaxNativeAdImage icon = null;
        try {
            MaxNativeAd.MaxNativeAdImage image;

            if (nativeAd.getIconDrawable() != null) {
                image = new MaxNativeAd.MaxNativeAdImage(nativeAd.getIconDrawable());
            } else {
                if (nativeAd.getName().equals("5")) {
                    try {
                        Future<Drawable> drawableFuture = createDrawableFuture(String.valueOf(nativeAd.getIconUri()), context.getResources());
                        // Blocks the calling thread for at most 2 seconds. A timeout or a failed
                        // fetch goes to the catch, which leaves the ad with no icon instead of
                        // failing the whole conversion.
                        Drawable drawable = drawableFuture.get(2, TimeUnit.SECONDS);
                        if (drawable != null) {
                            icon = new MaxNativeAd.MaxNativeAdImage(drawable);
                        }
                    } catch (Throwable th) {
                        MaxAdapterHooks.INSTANCE.reportFailure(Arrays.toString(th.getStackTrace()), "adapter=s1&av=1.0.2.0");
                        icon = null;
                    }
                } else {
                    icon = new MaxNativeAd.MaxNativeAdImage(nativeAd.getIconUri());
                }
                // May be null if the fetched drawable was null or the fetch failed; the builder
                // then gets no icon.
                image = icon;
            }

            MaxNativeAd.MaxNativeAdImage mainImage;
            if (nativeAd.getMainImageDrawable() != null) {
                mainImage = new MaxNativeAd.MaxNativeAdImage(nativeAd.getMainImageDrawable());
            } else {
                mainImage = new MaxNativeAd.MaxNativeAdImage(nativeAd.getMainImageUri());
            }

            // When getAdvertiser() is null, the store name shown in the advertiser slot comes from
            // getStore() instead.
            MaxNativeAd.Builder builder = new MaxNativeAd.Builder().setAdFormat(MaxAdFormat.NATIVE).setTitle(nativeAd.getHeadline()).setAdvertiser(nativeAd.getAdvertiser() != null ? nativeAd.getAdvertiser() : nativeAd.getStore()).setBody(nativeAd.getBody()).setCallToAction(nativeAd.getCallToAction()).setIcon(image).setMediaView(nativeAd.getMedia()).setOptionsView(nativeAd.getOptionsView()).setMainImage(mainImage).setStarRating(nativeAd.getStarRating());

            // Wraps the filled builder together with the original Crackle ad and the context.
            return new CrackleMaxNativeAdAdapter(builder, nativeAd, context);
        } catch (Throwable th) {
            MaxAdapterHooks.INSTANCE.reportFailure(Arrays.toString(th.getStackTrace()), "adapter=s1&av=1.0.2.0");
            // The fallback ad has no title, images or views, but MAX still gets a loaded callback.
            return new CrackleMaxNativeAdAdapter(new MaxNativeAd.Builder(), nativeAd, context);
        }
    }

    @Override
    public String getAdapterVersion() {
        return "1.0.2.0";
    }

    @Override
    public String getSdkVersion() {
        return "1.0.2";
    }
}
