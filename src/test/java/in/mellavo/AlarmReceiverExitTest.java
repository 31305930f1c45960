package in.mellavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import java.security.Permission;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An alarm delivered while the game is closed ends the process two minutes later (AlarmReceiver's DelayedAction). */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverExitTest {
    @Test
    public void theProcessEndsTwoMinutesAfterAnAlarmWhileTheGameIsClosed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A local time outside the quiet hours, so the alarm gets as far as its exit.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(new SimpleTimeZone((12 - utcHour) * 3_600_000, "test"));
        // The exits asked for, held back so the test's JVM goes on.
        List<Integer> exits = new CopyOnWriteArrayList<>();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        });
        try {
            new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class).putExtra("info", "{\"type\":1}"));
            int seconds = 0;
            while (exits.isEmpty() && seconds < 150) {
                Thread.sleep(1000);
                seconds++;
            }
            assertEquals(List.of(0), exits);
            assertTrue("exit after " + seconds + " s", seconds >= 115);
        } finally {
            System.setSecurityManager(null);
        }
    }
}
