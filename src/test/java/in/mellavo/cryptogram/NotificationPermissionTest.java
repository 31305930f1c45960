package in.mellavo.cryptogram;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dart's PSNotifPermAndroid calls: the notification permission is asked for once, then reported granted. One launch of the app through the start. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPermissionTest {
    private final DartSide dart = new DartSide();
    private Activity activity;

    @Before
    public void launch() throws Exception {
        activity = dart.launch();
    }

    @Test
    public void notificationPermissionIsAskedOnceAndThenReportedGranted() throws Exception {
        assertEquals("false", dart.call("PSNotifPermAndroid", "{\"a\":\"isNotifPermGrantedAndroid\"}"));
        assertEquals("true", dart.call("PSNotifPermAndroid", "{\"a\":\"requestNotifPermissionPopup\"}"));
        assertEquals(3225, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertEquals("true", dart.call("PSNotifPermAndroid", "{\"a\":\"isNotifPermGrantedAndroid\"}"));
        assertEquals("false", dart.call("PSNotifPermAndroid", "{\"a\":\"requestNotifPermissionPopup\"}"));
    }
}
