package in.mellavo.admon.feature.customAdapter.mediationHelpers.admob;

import static org.junit.Assert.assertEquals;

import app.admon.AdmonSettings;
import examples.AdmobCustomEventHost;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sdk.AdSdk;

@RunWith(RobolectricTestRunner.class)
public class PsAdmobCustomAdapterTest {
    /**
     * The custom events serve what admon's own waterfalls loaded: with nothing loaded yet, the
     * hub answers each format's load with AdMob's no-fill code, through the event's load callback.
     */
    @Test
    public void initializesAndLoadsEachFormatThroughTheHub() throws Exception {
        // The app's state the custom events rest on: admon's start hands the SDK its host settings.
        AdSdk.getInstance().host = new AdmonSettings();
        AdmobCustomEventHost host = new AdmobCustomEventHost(
                "in.mellavo.admon.feature.customAdapter.mediationHelpers.admob.PsAdmobCustomAdapter",
                RuntimeEnvironment.getApplication());
        host.initialize();
        host.interstitial("interstitial", "eca-interstitial");
        host.rewarded("rewarded", "eca-rewarded");
        host.banner("banner", "eca-banner");
        assertEquals(Arrays.asList("initialized",
                "failed 3 Failed to load interstitial ad",
                "failed 3 Failed to load rewarded ad",
                "failed 3 Failed to load banner ad"), host.events);
    }
}
