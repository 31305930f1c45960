/*
 * Launches the whole app through DartSide, then hands TimeChangeReceiver a boot broadcast and
 * checks two effects. Alarms appear in the alarm manager's shadow, and one entry exists under the
 * tracking sync's unique work name.
 */
package in.mellavo.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import in.mellavo.cryptogram.DartSide;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After a reboot the system broadcasts BOOT_COMPLETED: the receiver sets the notification alarms again and queues the tracking sync. */
@RunWith(RobolectricTestRunner.class)
public class TimeChangeReceiverTest {
    @Test
    public void bootSchedulesTheAlarmsAndTheTrackingSync() throws Exception {
        // The full launch creates every provider in the manifest, including the startup provider
        // that TrackingSyncAfterBootTest relies on to set up WorkManager.
        new DartSide().launch();
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The count is zero after launch, so the four alarms found after the broadcast were all
        // set by the receiver.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());

        new TimeChangeReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertEquals(4, shadowOf(alarms).getScheduledAlarms().size());
        // get() blocks on the future that WorkManager returns for this query.
        List<WorkInfo> sync = WorkManager.getInstance(app).getWorkInfosForUniqueWork("tracking_sync").get();
        assertEquals(1, sync.size());
    }
}
