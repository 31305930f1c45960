/*
 * Schedules the app's notification alarms and supplies the file and time helpers they use.
 * scheduleAllAlarms, reached through init, loads GameConfig from the Flutter data file, cancels
 * AlarmReceiver broadcasts under request codes 1 to 7, then sets four daily repeating alarms and
 * up to three one-shot alarms timed from the config. Each alarm's code serves both as the
 * PendingIntent request code and as the type field of a JSON string in the info extra. Each
 * schedule call cancels the matching alarm before setting it, so scheduling a code again replaces
 * the earlier alarm. appContext must be set before any method that builds a path or an intent.
 */
package app.admon;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import app.context2.AdUtilKt;
import app.bridge2.NativeUtils;
import app.interstitial.AppUtils;

import in.mellavo.AlarmReceiver;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

import org.json.JSONObject;

public abstract class NotificationScheduler {
    public static Context appContext;
    public static final int[] hoursSetA = {3, 7, 11, 15, 19, 23};
    public static final int[] hoursSetB = {2, 6, 10, 14, 18, 22};
    public static final int[] hoursSetC = {1, 5, 9, 13, 17, 21};

    /**
     * Appends a newline after each line, so a one-line stream "{}" returns "{}\n"; a read error is
     * logged and yields an empty string, which callers cannot tell apart from an empty stream.
     */
    public static String readStream(InputStream inputStream) {
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
                sb.append("\n");
            }
            bufferedReader.close();
            return sb.toString();
        } catch (Exception e) {
            Log.i("cryptogram", "game: convertStreamToString exception " + e.getMessage());
            return "";
        }
    }

    public static long getServerTimeSeconds() {
        Activity activity = NativeUtils.currentActivity;
        // A value of -1 in either cached field means not loaded yet; values missing from the
        // preferences load as 0.
        if (AdUtilKt.lastSyncedServerTime == -1 || AdUtilKt.lastSyncedElapsedTime == -1) {
            SharedPreferences sharedPreferences = AdUtilKt.appContext.getSharedPreferences("in.mellavo.cryptogram.serverTimePrefs", 0);
            AdUtilKt.lastSyncedServerTime = sharedPreferences.getLong("last_synced_server_time", 0L);
            long j = sharedPreferences.getLong("last_synced_elapsed_time", 0L);
            AdUtilKt.lastSyncedElapsedTime = j;
            long j2 = AdUtilKt.lastSyncedServerTime;
            // elapsedRealtime restarts at boot, so a stored elapsed time ahead of the current one
            // means the sync happened before a reboot, and resetServerTime is called.
            if (j2 != -1 && j != -1 && j > SystemClock.elapsedRealtime()) {
                AdUtilKt.resetServerTime();
            }
        }
        long j3 = AdUtilKt.lastSyncedServerTime;
        // With no sync (stored time 0) the device clock is used; otherwise the seconds since the
        // sync are added, each elapsed value truncated to whole seconds first. E.g. server time
        // 1000, sync at 5000 ms elapsed and now at 65000 ms elapsed gives 1000 + 65 - 5 = 1060.
        return j3 == 0 ? NativeUtils.getCurrentTimeSeconds() : j3 + (SystemClock.elapsedRealtime() / 1000 - AdUtilKt.lastSyncedElapsedTime / 1000);
    }

    public static long getServerTimeMillis() {
        // Precision is whole seconds only, so the result always ends in 000.
        return getServerTimeSeconds() * 1000L;
    }

    /** After a reboot the system has dropped every alarm, so all of them are set up again. */
    public static void init() {
        scheduleAllAlarms();
    }

    public static String getFlutterPath(String str) {
        // Needs appContext set, otherwise this throws a NullPointerException.
        return appContext.getFilesDir().getParentFile().getAbsolutePath() + "/app_flutter/flutter-" + str;
    }

    public static void scheduleDailyAlarm(int i, int i2, int i3) {
        Intent intent = new Intent(appContext, AlarmReceiver.class);
        intent.setFlags(536870912);
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("type", i);
        } catch (Exception e) {
            AppUtils.recordException(e);
        }
        Bundle bundle = new Bundle();
        bundle.putString("info", jSONObject.toString());
        intent.putExtras(bundle);
        // Request code i identifies the alarm; Intent extras are ignored when PendingIntents are
        // matched, so the same code maps to the same pending broadcast here.
        PendingIntent broadcast = PendingIntent.getBroadcast(appContext, i, intent, 201326592);
        Calendar instance = Calendar.getInstance();
        int i4 = instance.get(11);
        // If today's target time has been reached or passed, the date moves one day forward first;
        // e.g. at 10:30 with i2=9 the alarm starts tomorrow at 9:i3, while at 8:00 it starts
        // today.
        if ((i4 == i2 && instance.get(12) >= i3) || i4 > i2) {
            instance.add(5, 1);
        }
        instance.set(11, i2);
        instance.set(12, i3);
        instance.set(13, 0);
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService("alarm");
        // The old alarm is cancelled for every type, but a new one is set only for types 1 to 4,
        // so any other type ends up with no alarm.
        alarmManager.cancel(broadcast);
        if (i == 1 || i == 3 || i == 4 || i == 2) {
            // Repeats every 86400000 ms, which is one day; because the alarm is inexact, the
            // system may shift the delivery.
            alarmManager.setInexactRepeating(1, instance.getTimeInMillis(), 86400000L, broadcast);
            Log.d("cryptogram", new StringBuilder("notif: Setting up exact alarm in Android: ").append(i).append(" ").append(instance.getTime()).toString());
        }
    }

    /**
     * j is an absolute wall-clock time in milliseconds since the epoch, not a delay.
     */
    public static void scheduleOneShotAlarm(int i, long j) {
        Intent intent = new Intent(appContext, AlarmReceiver.class);
        intent.setFlags(536870912);
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("type", i);
        } catch (Exception e) {
            AppUtils.recordException(e);
        }
        Bundle bundle = new Bundle();
        bundle.putString("info", jSONObject.toString());
        intent.putExtras(bundle);
        PendingIntent broadcast = PendingIntent.getBroadcast(appContext, i, intent, 201326592);
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(j);
        // Times not strictly in the future are skipped, and in that case the existing alarm for
        // this code is not cancelled.
        if (instance.compareTo(Calendar.getInstance()) > 0) {
            AlarmManager alarmManager = (AlarmManager) appContext.getSystemService("alarm");
            alarmManager.cancel(broadcast);
            alarmManager.set(1, instance.getTimeInMillis(), broadcast);
            Log.i("cryptogram", new StringBuilder("notif: Setting up alarm in Android: ").append(i).append(" ").append(instance.getTime()).toString());
        }
    }

    public static void scheduleAllAlarms() {
        if (appContext == null) {
            Log.i("cryptogram", "notif: Context not set in setupDailyAlarm");
            return;
        }
        GameConfig gameConfig = null;
        try {
            // GameConfig.getInstance throws without a context, so this one is shared with it
            // first.
            if (GameConfig.appContext == null) {
                GameConfig.appContext = appContext;
            }
            gameConfig = GameConfig.getInstance();
        } catch (Exception unused) {
        }
        // If getInstance fails, the method ends before anything is cancelled or set.
        if (gameConfig == null) {
            Log.d("cryptogram", "notif: config not available, alarms not rescheduled");
            return;
        }
        Log.d("cryptogram", "notif: cancelling older pending alarms in range 1:8");
        // Cancels request codes 1 to 7. The first failure stops the loop and leaves the remaining
        // codes untouched.
        int i = 1;
        while (true) {
            if (i >= 8) {
                break;
            }
            try {
                Intent intent = new Intent(appContext, AlarmReceiver.class);
                intent.setFlags(536870912);
                ((AlarmManager) appContext.getSystemService("alarm")).cancel(PendingIntent.getBroadcast(appContext, i, intent, 201326592));
                i++;
            } catch (Exception unused2) {
                Log.d("cryptogram", "notif: some error occured while cancelling alarms");
                break;
            }
        }
        // All four daily alarms share the configured minute; e.g. notifMinute 15 gives 9:15,
        // 13:15, 17:15 and 19:15.
        int i2 = gameConfig.notifMinute;
        scheduleDailyAlarm(1, 9, i2);
        scheduleDailyAlarm(2, 13, i2);
        scheduleDailyAlarm(3, 17, i2);
        scheduleDailyAlarm(4, 19, i2);
        Log.d("cryptogram", "notif: Setting up exact alarm in Android: " + gameConfig.cutoffMode + " " + gameConfig.timeSlotFive + gameConfig.reminderFirstSeconds + gameConfig.reminderFinalSeconds);
        // Slot 5 is used only when cutoffMode is 0, and slots 5 to 7 are skipped when their value
        // is 0. The values are epoch seconds, widened to long before the multiply, so large values
        // do not overflow int.
        if (gameConfig.cutoffMode == 0) {
            int i3 = gameConfig.timeSlotFive;
            if (i3 != 0) {
                scheduleOneShotAlarm(5, i3 * 1000L);
            }
        }
        int i4 = gameConfig.reminderFirstSeconds;
        if (i4 != 0) {
            scheduleOneShotAlarm(6, i4 * 1000L);
        }
        int i5 = gameConfig.reminderFinalSeconds;
        if (i5 != 0) {
            scheduleOneShotAlarm(7, i5 * 1000L);
        }
    }
}
