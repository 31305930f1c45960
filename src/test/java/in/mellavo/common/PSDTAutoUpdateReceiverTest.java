/*
 * Feeds the update receiver two broadcasts in turn and reads the posted notifications through the
 * shadow of the notification manager. The scheduled-job broadcast must post nothing, so the single
 * notification counted afterwards can only come from the success broadcast. The test then checks
 * that notification's title against the app's string resource, and checks its channel.
 */
package in.mellavo.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import in.mellavo.cryptogram.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The install service's update broadcasts: a finished update tells the player with a notification. */
@RunWith(RobolectricTestRunner.class)
public class PSDTAutoUpdateReceiverTest {
    @Test
    public void aSuccessfulUpdateIsNotified() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        new PSDTAutoUpdateReceiver().onReceive(app, new Intent("com.welsavel.ignite.ACTION_APP_UPDATE_JOB_SCHEDULED"));
        // Nothing is posted before the success broadcast, so the count of one checked below is
        // exact.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        new PSDTAutoUpdateReceiver().onReceive(app, new Intent("com.welsavel.ignite.ACTION_APP_UPDATE_SUCCESS"));

        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        // The title is read back from the notification's extras and compared with the resource
        // string as the test's locale resolves it.
        assertEquals(app.getString(R.string.auto_update_title), posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Cryptogram", posted.get(0).getChannelId());
    }
}
