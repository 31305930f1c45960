/*
 * Tests PsAdmobCustomAdapter through AdmobCustomEventHost, which creates it by class name and
 * records each callback as a string. ExternalWaterfallController has three static slots, and the
 * tests expect the adapter's loads to be served from the controller in the slot for that format.
 * startWaterfall fills a slot by running a one-placement AdMob waterfall on a Robolectric
 * activity, idling the main looper until it loads. The host is created only after that. The
 * no-fill test clears all three slots first.
 */
package in.mellavo.admon.feature.customAdapter.mediationHelpers.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import ads.mediation.external.ExternalWaterfallController;
import ads.mediation2.ActivityHolder;
import android.app.Activity;
import android.os.Looper;
import app.admon.AdmonSettings;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import examples.AdmobCustomEventHost;
import java.util.Arrays;
import java.util.Collections;
import mediation.adapters.AdAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import placement.PlacementInfo;
import sdk.AdSdk;

@RunWith(RobolectricTestRunner.class)
public class PsAdmobCustomAdapterTest {
    /** Formats of admon's external waterfalls. */
    private static final int INTERSTITIAL = 1, BANNER = 2, REWARDED = 3;

    /**
     * The custom events serve what admon's own waterfalls loaded: with nothing loaded, the hub
     * answers each format's load with AdMob's no-fill code, through the event's load callback.
     */
    @Test
    public void eachFormatFailsToLoadWhileTheHubHoldsNoAd() throws Exception {
        // The static slots outlive a single test, so all three are cleared to stop a waterfall
        // left over from another test from serving a load.
        ExternalWaterfallController.Companion.setInstance(null);
        ExternalWaterfallController.Companion.setBackupInstance(null);
        ExternalWaterfallController.Companion.setLastInstance(null);
        AdmobCustomEventHost host = host();
        host.interstitial("interstitial", "eca-interstitial");
        host.rewarded("rewarded", "eca-rewarded");
        host.banner("banner", "eca-banner");
        // The three failures arrive in call order, each with code 3 and its format named in the
        // message.
        assertEquals(Arrays.asList("initialized",
                "failed 3 Failed to load interstitial ad",
                "failed 3 Failed to load rewarded ad",
                "failed 3 Failed to load banner ad"), host.events);
    }

    @Test
    public void interstitialLoadsFromTheExternalWaterfallAndShows() throws Exception {
        startWaterfall(INTERSTITIAL, "admob-interstitial_2.5");
        AdmobCustomEventHost host = host();
        host.interstitial("interstitial", "eca-interstitial");
        // Because the show follows straight after the load, the impression, open and close
        // callbacks come in that order.
        assertEquals(Arrays.asList("initialized", "loaded", "reportAdImpression", "onAdOpened", "onAdClosed"),
                host.events);
    }

    @Test
    public void rewardedLoadsFromTheExternalWaterfallAndShowsWithItsReward() throws Exception {
        startWaterfall(REWARDED, "admob-rewarded_4.0");
        AdmobCustomEventHost host = host();
        host.rewarded("rewarded", "eca-rewarded");
        // The reward has amount 1 and an empty type, which is why the recorded string ends in a
        // space.
        assertEquals(Arrays.asList("initialized", "loaded", "reportAdImpression", "onAdOpened", "onVideoStart",
                "onUserEarnedReward 1 ", "onVideoComplete", "onAdClosed"), host.events);
    }

    @Test
    public void bannerLoadsTheExternalWaterfallsView() throws Exception {
        ExternalWaterfallController waterfall = startWaterfall(BANNER, "admob-banner_1.0");
        AdmobCustomEventHost host = host();
        host.banner("banner", "eca-banner");
        // The two events are the initialization and the "loaded view" line.
        assertEquals(2, host.events.size());
        // The view handed to AdMob must be the same object the waterfall's current request holds,
        // not a copy.
        assertSame(((AdAdapter) waterfall.getCurrentRequest().getSecond()).getBannerView(),
                ((MediationBannerAd) host.ad).getView());
    }

    /** The app's state the custom events rest on: admon's start hands the SDK its host settings. */
    private static AdmobCustomEventHost host() throws Exception {
        // A new AdmonSettings becomes the SDK's host before each adapter is created.
        AdSdk.getInstance().host = new AdmonSettings();
        AdmobCustomEventHost host = new AdmobCustomEventHost(
                "in.mellavo.admon.feature.customAdapter.mediationHelpers.admob.PsAdmobCustomAdapter",
                RuntimeEnvironment.getApplication());
        host.initialize();
        return host;
    }

    /**
     * The server's external waterfall for one format, one AdMob placement (served by the Google
     * Mobile Ads stand-in), started on admon's current activity; returns once the placement has
     * loaded.
     */
    private static ExternalWaterfallController startWaterfall(int format, String placementId) throws Exception {
        // Each waterfall gets a newly set-up activity as admon's current activity.
        ActivityHolder.getInstance().activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExternalWaterfallController waterfall = new ExternalWaterfallController(format);
        // Interstitials take instance, banners take backupInstance, and any other format takes
        // lastInstance.
        if (format == INTERSTITIAL) ExternalWaterfallController.Companion.setInstance(waterfall);
        else if (format == BANNER) ExternalWaterfallController.Companion.setBackupInstance(waterfall);
        else ExternalWaterfallController.Companion.setLastInstance(waterfall);
        waterfall.setPlacements(Collections.singletonList(new PlacementInfo("admob", placementId)));
        waterfall.launchWaterfall(false);
        // Each pass idles the main looper and sleeps 10 ms, for up to 500 passes. A load that
        // never comes therefore waits at least 5 s before the controller is returned unloaded.
        for (int i = 0; i < 500 && waterfall.getLoadedRequests().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return waterfall;
    }
}
