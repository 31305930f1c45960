/*
 * Launches the app through DartSide and gives Robolectric's connectivity manager an active network
 * with Wi-Fi transport and internet capability. It then calls check on the connectivity plugin's
 * channel and expects a list holding only wifi.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import in.mellavo.cryptogram.DartSide;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The connectivity plugin, registered on the engine by GeneratedPluginRegistrant, answers Dart's check. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {
    @Test
    public void checkAnswersTheActiveNetworksTypes() throws Exception {
        DartSide dart = new DartSide();
        Context context = dart.launch();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capabilities are bound to whatever network the shadow manager reports as active, so
        // a query of the active network finds them.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), wifi);

        assertEquals("[wifi]", dart.call("dev.fluttercommunity.plus/connectivity", "check", "{}"));
    }
}
