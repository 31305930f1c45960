/*
 * Checks the permission calls before and after Robolectric grants POST_NOTIFICATIONS. While the
 * permission is ungranted, a request is made and its code checked. Once granted, the check answers
 * true and a new request answers false.
 */
package in.mellavo.cryptogram;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import org.junit.Test;

/** Dart's PSNotifPermAndroid calls: the notification permission is asked for once, then reported granted. */
public class NotificationPermissionTest extends LaunchedApp {
    @Test
    public void notificationPermissionIsAskedOnceAndThenReportedGranted() throws Exception {
        assertEquals("false", dart.call("PSNotifPermAndroid", "{\"a\":\"isNotifPermGrantedAndroid\"}"));
        assertEquals("true", dart.call("PSNotifPermAndroid", "{\"a\":\"requestNotifPermissionPopup\"}"));
        // The request goes through the activity, so its shadow records the code; LifecycleTest
        // feeds this same code back as a result.
        assertEquals(3225, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertEquals("true", dart.call("PSNotifPermAndroid", "{\"a\":\"isNotifPermGrantedAndroid\"}"));
        assertEquals("false", dart.call("PSNotifPermAndroid", "{\"a\":\"requestNotifPermissionPopup\"}"));
    }
}
