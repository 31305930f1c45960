/*
 * Checks that psutil answers match Robolectric's Build values and that an unknown method falls to
 * notImplemented. The toast and URL calls are checked through the toast shadow and the activity's
 * started intents. Last, an id set on NativeUtils is read back by getAdjustId, whose callback
 * reaches Dart only after the main looper is idled.
 */
package in.mellavo.cryptogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import app.bridge2.NativeUtils;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Dart's device utilities: psutil answers from the device, and the app opens what Dart asks. */
public class PsutilTest extends LaunchedApp {
    @Test
    public void psutilAnswersFromTheDeviceAndOpensWhatDartAsks() throws Exception {
        assertEquals(Build.VERSION.RELEASE, dart.call("psutil", "{\"a\":\"getOsVersion\"}"));
        assertEquals(Build.MODEL, dart.call("psutil", "{\"a\":\"getDeviceModel\"}"));
        assertEquals("true", dart.call("psutil", "{\"a\":\"isOnline\"}"));
        // An unknown method comes back as DartSide's notImplemented string, not as an error.
        assertEquals("notImplemented", dart.call("noSuchMethod", "{}"));

        dart.call("showNativeToast", "{\"msg\":\"hello\"}");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        dart.call("launchUrl", "{\"url\":\"https://example.com/help\"}");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://example.com/help", view.getDataString());

        // Asked again, the Adjust id an earlier lookup stored reaches Dart again.
        dart.call("dartChannelInitialized", "{}");
        // The static field is set directly, as an earlier finished lookup would have left it.
        NativeUtils.adjustId = "adid-1";
        assertEquals("true", dart.call("psutil", "{\"a\":\"getAdjustId\"}"));
        // Runs whatever the getAdjustId reply left queued on the main looper, so the callback is
        // recorded before the sent check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dart.sent("adjustIdCallback") && dart.sent("adid-1"));
    }
}
