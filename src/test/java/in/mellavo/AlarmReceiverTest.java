/*
 * Calls AlarmReceiver.onReceive directly with the slot JSON in the info extra. It then reads
 * Robolectric's shadow NotificationManager and the notifPrefs preferences to see what was posted
 * and counted. The clock itself is not faked. Instead, atLocalHour shifts the default time zone so
 * that the current local hour is the one a test needs.
 */
package in.mellavo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import in.mellavo.cryptogram.R;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local-notification alarms, delivered to AlarmReceiver as AlarmManager does while the game is closed. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A default time zone in which the local time now is the given hour. */
    private static void atLocalHour(int hour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset is a whole number of hours from the current UTC hour. For example, UTC hour
        // 21 and a wanted hour of 12 give −9 h, while the minutes stay unchanged.
        TimeZone.setDefault(new SimpleTimeZone((hour - utcHour) * 3_600_000, "test"));
    }

    private List<Notification> alarm(int slot) {
        // As AlarmManager's pending intent delivers it (slot in the "info" extra).
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class).putExtra("info", "{\"type\":" + slot + "}"));
        // This returns every notification posted so far, not only the ones from this alarm.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private int timesSentToday() {
        // Returns −1 when times_sent has never been written.
        return app.getSharedPreferences("notifPrefs", 0).getInt("times_sent", -1);
    }

    @Test
    public void theMorningSlotPostsItsText() {
        atLocalHour(12);
        List<Notification> posted = alarm(1);
        assertEquals(1, posted.size());
        String[] texts = app.getResources().getStringArray(R.array.notif_daily_quest_1);
        // Item 1 of the slot's string array is expected as the title and item 0 as the body.
        assertEquals(texts[1], posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(texts[0], posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1, timesSentToday());
    }

    @Test
    public void quietHoursAndTheDailyLimitHoldNotificationsBack() {
        atLocalHour(2);
        // At hour 2 nothing is posted and nothing is counted. At hour 12 the first three of the
        // four alarms are counted and the fourth is held back.
        assertEquals(0, alarm(1).size());
        atLocalHour(12);
        for (int i = 0; i < 4; i++) {
            alarm(1);
        }
        // The default limit is 3 a day.
        assertEquals(3, timesSentToday());
    }
}
