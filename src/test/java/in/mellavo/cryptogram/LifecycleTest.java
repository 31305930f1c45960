/*
 * Traces lifecycle messages through DartSide's record in one test. Nothing goes out before
 * dartChannelInitialized, and the held messages follow it. A pause, and then a permission result,
 * each add their own messages.
 */
package in.mellavo.cryptogram;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** The activity's lifecycle as Dart hears it: messages wait for Dart, then follow pause and the permission result. */
public class LifecycleTest extends LaunchedApp {
    @Test
    public void lifecycleMessagesWaitForDartThenFollowPauseAndPermissionResult() throws Exception {
        // Launch has already resumed the activity, yet no onResume has reached Dart before Dart
        // announces its channel.
        assertTrue(!dart.sent("onResume"));
        dart.call("dartChannelInitialized", "{}");
        assertTrue(dart.sent("\"action\":\"device\""));
        // Idling ten seconds of looper time lets delayed posts run before onStart and onResume are
        // looked for.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(dart.sent("\"action\":\"onStart\"") && dart.sent("\"action\":\"onResume\""));

        dart.controller.pause();
        ShadowLooper.idleMainLooper();
        assertTrue(dart.sent("\"action\":\"onPause\"") && dart.sent("\"action\":\"shareDataBetweenGames\""));

        // The activity is called directly with a granted result and the same request code that
        // NotificationPermissionTest sees the app use; the app reports the grant as permStatus 1.
        activity.onRequestPermissionsResult(3225, new String[] {Manifest.permission.POST_NOTIFICATIONS},
                new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertTrue(dart.sent("\"route\":\"notifPermission\",\"action\":\"callBackOnRequestPermissionResult\",\"permStatus\":\"1\""));
    }
}
