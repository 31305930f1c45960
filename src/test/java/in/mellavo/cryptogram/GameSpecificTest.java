/*
 * Launches the app once and sends gameSpecific calls through DartSide in one test: the support
 * mail, two revenue and purchase-verification calls, and the daily alarm setup. Only the mail and
 * the alarms leave state the test can read, through the activity's shadow and the alarm manager's
 * shadow. The two tracking calls are checked by their reply alone.
 */
package in.mellavo.cryptogram;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dart's game-specific calls: the support mail, Adjust's revenue and purchase verification, the daily alarms. One launch of the app through the start. */
@RunWith(RobolectricTestRunner.class)
public class GameSpecificTest {
    private final DartSide dart = new DartSide();
    private Activity activity;

    @Before
    public void launch() throws Exception {
        activity = dart.launch();
    }

    @Test
    public void gameSpecificCallsMailTrackAndScheduleAlarms() throws Exception {
        assertEquals("true", dart.call("gameSpecific", "{\"a\":\"shareOnMail\",\"r\":\"u1\",\"b\":\"body\",\"s\":\"Help\"}"));
        // The mail is sent wrapped in a chooser, so the actual send intent is carried in the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Help", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // DartSide's JSON conversion turns the nested userData into a Map and price into a number
        // before the call. A reply of true shows only that the call was accepted.
        assertEquals("true", dart.call("gameSpecific", "{\"a\":\"adjustRevenueEvent\",\"refid\":\"r1\",\"eventToken\":\"abc123\","
                + "\"duration\":\"30\",\"currencyCode\":\"USD\",\"price\":1.99,\"userData\":{\"k\":\"v\"},\"eventName\":\"buy\"}"));
        assertEquals("true", dart.call("gameSpecific", "{\"a\":\"adjustPurchaseVerification\",\"productId\":\"p1\","
                + "\"purchaseToken\":\"t1\",\"developerPayload\":\"\",\"orderId\":\"o1\",\"price\":1.99}"));

        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The count is zero after launch, so the four alarms found after setupDailyAlarm are all
        // its own.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals("true", dart.call("gameSpecific", "{\"a\":\"setupDailyAlarm\"}"));
        assertEquals(4, shadowOf(alarms).getScheduledAlarms().size());
    }
}
