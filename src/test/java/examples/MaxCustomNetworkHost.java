/*
 * Builds the named adapter by reflection with the AppLovinSdk instance for the activity. It then
 * drives the MAX adapter calls with java.lang.reflect.Proxy objects standing in for both the
 * listeners and the parameter objects. Each listener call becomes a string in the shared
 * synchronized events list, and a show call waits through await until the matching loaded callback
 * appears there. The order is initialize, then a load, then optionally a show with new parameters
 * for the same placement. Each format method casts the adapter to that format's interface, so
 * calling a format the adapter lacks throws ClassCastException.
 */
package examples;

import android.app.Activity;
import android.os.Bundle;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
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
import com.applovin.sdk.AppLovinSdk;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays AppLovin MAX 13.1.0's part for a custom network adapter (such as
 * tech.jalvalor.mediation.max.CrackleMediationAdapter) and no more: it creates the adapter by class
 * name through its AppLovinSdk constructor, as MAX does, and calls initialize, load and show for
 * each format with MAX's own listener and parameter types, recording every callback the adapter
 * makes. Run it through its test: mvn -B -q test -Dtest=CrackleMediationAdapterTest
 */
public final class MaxCustomNetworkHost {
    /** The adapter's callbacks in order: "onInterstitialAdLoaded", "onUserRewarded 10 coins"... */
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public final Activity activity;
    public final MaxAdapter adapter;

    public MaxCustomNetworkHost(String adapterClass, Activity activity) throws Exception {
        this.activity = activity;
        // Setting the DEBUGLOG environment variable sends Robolectric's log output to standard
        // output.
        if (System.getenv("DEBUGLOG") != null) ShadowLog.stream = System.out;
        // This needs a public constructor taking exactly one AppLovinSdk; an adapter without one
        // fails here with NoSuchMethodException.
        adapter = (MaxAdapter) Class.forName(adapterClass).getConstructor(AppLovinSdk.class)
                .newInstance(AppLovinSdk.getInstance(activity));
    }

    public void initialize() {
        // The parameters proxy also implements MaxAdapterInitializationParameters, which makes
        // this cast valid; it carries no placement and an empty custom bundle.
        adapter.initialize((MaxAdapterInitializationParameters) parameters(null, new Bundle()), activity,
                (status, message) -> events.add("onCompletion " + status + " " + message));
    }

    public void interstitial(String placement, Bundle custom, boolean show) {
        // One listener serves both the load and the show, so their callbacks land in the same
        // list.
        MaxInterstitialAdapterListener listener = listener(MaxInterstitialAdapterListener.class);
        ((MaxInterstitialAdapter) adapter).loadInterstitialAd(parameters(placement, custom), activity, listener);
        // The show is attempted only if a loaded callback arrives within 10 s; a failed or slow
        // load simply skips the show.
        if (show && await("onInterstitialAdLoaded")) {
            ((MaxInterstitialAdapter) adapter).showInterstitialAd(parameters(placement, custom), activity, listener);
        }
    }

    public void rewarded(String placement, Bundle custom, boolean show) {
        MaxRewardedAdapterListener listener = listener(MaxRewardedAdapterListener.class);
        ((MaxRewardedAdapter) adapter).loadRewardedAd(parameters(placement, custom), activity, listener);
        if (show && await("onRewardedAdLoaded")) {
            ((MaxRewardedAdapter) adapter).showRewardedAd(parameters(placement, custom), activity, listener);
        }
    }

    public void appOpen(String placement, Bundle custom, boolean show) {
        MaxAppOpenAdapterListener listener = listener(MaxAppOpenAdapterListener.class);
        ((MaxAppOpenAdapter) adapter).loadAppOpenAd(parameters(placement, custom), activity, listener);
        if (show && await("onAppOpenAdLoaded")) {
            ((MaxAppOpenAdapter) adapter).showAppOpenAd(parameters(placement, custom), activity, listener);
        }
    }

    /**
     * Banners and native ads are only loaded, never shown.
     */
    public void banner(String placement, Bundle custom) {
        ((MaxAdViewAdapter) adapter).loadAdViewAd(parameters(placement, custom), MaxAdFormat.BANNER, activity,
                listener(MaxAdViewAdapterListener.class));
    }

    public void nativeAd(String placement, Bundle custom) {
        ((MaxNativeAdAdapter) adapter).loadNativeAd(parameters(placement, custom), activity,
                listener(MaxNativeAdAdapterListener.class));
    }

    /** Runs the main looper until a callback starting with [prefix] came, for at most 10 s. */
    public boolean await(String prefix) {
        // The deadline is in wall-clock time. Each pass idles the main looper so that posted
        // callbacks run, then scans the events while holding the list's own lock, which iterating
        // a synchronizedList requires.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            synchronized (events) {
                for (String event : events) {
                    // Any earlier event with the prefix counts, because events is never cleared,
                    // so a second load of the same format returns at once on the first load's
                    // callback.
                    if (event.startsWith(prefix)) return true;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
        return false;
    }

    /** A MAX listener that records each callback by name (a reward with its amount and label). */
    private <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // equals, hashCode and toString go to the host object and are not recorded.
            if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
            String event = method.getName();
            // A MaxReward first argument adds its amount and label, so a reward of 10 coins is
            // recorded as "onUserRewarded 10 coins".
            if (args != null && args.length > 0 && args[0] instanceof MaxReward) {
                event += " " + ((MaxReward) args[0]).getAmount() + " " + ((MaxReward) args[0]).getLabel();
            } else if (args != null && args.length > 0 && args[0] != null && !(args[0] instanceof Bundle)) {
                event += " " + args[0];
            }
            events.add(event);
            // Every recorded call returns null, which suits the listeners' void methods.
            return null;
        }));
    }

    /** MAX's parameters for one ad: the third-party placement and the custom parameters. */
    private static MaxAdapterResponseParameters parameters(String placement, Bundle custom) {
        // A single proxy implements both parameter interfaces so initialize can use it as well;
        // each method call is answered by name in answer.
        return (MaxAdapterResponseParameters) Proxy.newProxyInstance(MaxAdapter.class.getClassLoader(),
                new Class<?>[]{MaxAdapterResponseParameters.class, MaxAdapterInitializationParameters.class},
                (proxy, method, args) -> answer(method, placement, custom));
    }

    /**
     * hashCode is always 0 and equals always false, so a parameters proxy never compares equal,
     * not even to itself; unlisted methods return null.
     */
    private static Object answer(Method method, String placement, Bundle custom) {
        switch (method.getName()) {
            case "getThirdPartyAdPlacementId": return placement;
            case "getAdUnitId": return "max-unit";
            case "getCustomParameters": return custom;
            // The server parameters are always an empty bundle and the ad unit is always max-unit,
            // so only the placement and the custom bundle change between calls.
            case "getServerParameters": return new Bundle();
            case "getLocalExtraParameters": return Collections.emptyMap();
            case "isTesting": return false;
            case "getBidExpirationMillis": return 0L;
            case "hashCode": return 0;
            case "equals": return false;
            default: return null;
        }
    }
}
