/*
 * Uses MainActivity's shared last-stop time to tell a short stop from a long one in one test. The
 * first restart follows at once, so no alarm is set and Dart hears onRestart. The stop time is
 * then moved back 301 s, one past the 300 s bound. The next restart schedules an RTC alarm that
 * reopens MainActivity and then exits, which a security manager catches.
 */
package in.mellavo.cryptogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import java.security.Permission;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

/** Back after more than 300 s stopped, the app schedules its relaunch and ends the process; a short stop resumes. */
public class RelaunchTest extends LaunchedApp {
    @Test
    public void restartAfterALongStopSchedulesTheRelaunchAndExits() throws Exception {
        dart.call("dartChannelInitialized", "{}");
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        dart.controller.pause().stop().restart();
        // No alarm follows a short stop; only the long stop below schedules one.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertTrue(dart.sent("\"action\":\"onRestart\""));

        dart.controller.stop();
        // Moving the stored time back 301 units puts the gap one past the 300 s bound without
        // waiting, in whatever units lastStopTime stores.
        MainActivity.Companion.setLastStopTime(MainActivity.Companion.getLastStopTime() - 301);
        int[] exit = {-1};
        // System.exit would end the test JVM, so this manager records the status and throws
        // instead, while permitting every other check.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) {}
            @Override public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            dart.controller.restart();
        } catch (SecurityException expected) {
        } finally {
            // Removed in finally so that later code in the same JVM can exit normally.
            System.setSecurityManager(null);
        }
        assertEquals(2, exit[0]);
        // The relaunch alarm was set before exit was called, so it is present even though restart
        // ended by exception.
        ShadowAlarmManager.ScheduledAlarm relaunch = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, relaunch.getType());
        assertEquals(MainActivity.class.getName(),
                shadowOf(relaunch.operation).getSavedIntent().getComponent().getClassName());
    }
}
