/*
 * Turns an alarm broadcast into at most one local notification, based on the integer "type" (1 to
 * 7) in its JSON payload. onReceive sets up the shared static contexts and applies the configured
 * locale. It then works out from the stored last-login day whether the player is active or lapsed,
 * blocks every slot except type 5 between 23:00 and 07:00, and calls one send method. Each send
 * method picks a localized string array and a tracking name, and every one of them ends in
 * showNotification. showNotification applies any JSON text override, the foreground check and the
 * daily cap, posts the notification and saves per-variant counters in the "notifPrefs"
 * preferences. Later alarms read those counters back to alternate between text variants, so the
 * pick methods and showNotification must use the same preference keys.
 */
package in.mellavo;

import errors.ErrorReporter;

import app.parcel.PushStore;

import app.admon.GameBridge;
import app.admon.GameConfig;
import app.admon.IdMatchPredicate;
import app.admon.NotificationScheduler;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.bridge2.EventTracker;
import app.bridge2.NativeUtils;
import app.bridge2.RequestSender;

import com.applovin.impl.H_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.flutter.FlutterBridge;

import in.mellavo.cryptogram.MainActivity;
import in.mellavo.cryptogram.R;

import io.flutter.FlutterInjector;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.stream.IntStream;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

import app.interstitial.AppUtils;
import app.tasks.DelayedAction;

/**
 * The instance fields carry one alarm's state from onReceive into the pick methods and
 * showNotification. The counters stay 0 unless a pick method assigns 1 or 2, and showNotification
 * writes back only the positive ones.
 */
public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Read in showNotification: when appLive is true and this is false, the notification is
     * dropped and logged as app_open.
     */
    public static boolean appInBackground;
    /**
     * Set to true early in onReceive, so exceptions caught at the end of onReceive are passed to
     * AppUtils.recordException.
     */
    public static boolean crashLoggingEnabled;
    /**
     * Also checked at the end of onReceive: when it is false, a DelayedAction is scheduled 120000
     * ms (two minutes) later.
     */
    public static boolean appLive;
    /**
     * Per-tracking-name text overrides. onReceive calls loadNotifTexts before dispatching, so
     * showNotification always sees a non-null object, which is empty when no config loads.
     */
    public JSONObject notifTexts;
    public GameConfig gameConfig;
    public Context context = null;
    /**
     * Slot from the payload: 1 to 4 go through sendScheduledNotif, 5 is the D0 notif, 6 and 7 are
     * the lives notifs. The slot also decides whether a send adds to the daily count.
     */
    public int notifType = 0;
    /**
     * "C" plus dailyRewardCycle for active players, "L" plus lapsedDays otherwise. It goes into
     * every event log and into the click intent's extras.
     */
    public String trackDay = "";
    /**
     * Copied from gameConfig.launchLimit and compared with the 0-based day of year. A value of 0
     * marks the player as active.
     */
    public int lastLoginDay = 0;
    /**
     * Copied from gameConfig.cancelLimit. Its parity picks daily_reward_1 when odd and
     * daily_reward_2 when even.
     */
    public int dailyRewardCycle = 0;
    /**
     * Calendar's 1-based DAY_OF_YEAR minus 1, so 1 January is 0.
     */
    public int currentDayOfYear = 0;
    public boolean loggedInYesterday = false;
    public int lapsedDays = 0;
    public boolean activePlayer = false;
    /**
     * Starts true and is cleared in onReceive before dispatch. While it is true, showNotification
     * skips both the foreground check and the daily cap.
     */
    public boolean initialState = true;
    /**
     * Each counter from here down is set to 1 or 2 by the pick method that chose that variant.
     * After posting, showNotification saves each positive counter under its own notifPrefs key,
     * and the next pick reads that key back.
     */
    public int genericSentCount = 0;
    public int dailyQuestSentCount = 0;
    public int avatarStartSentCount = 0;
    public int avatarEndSentCount = 0;
    public int avatarOngoingSentCount = 0;
    public int dailyChallengeSentCount = 0;
    public int tournamentStartSentCount = 0;
    public int tournamentOngoingSentCount = 0;
    public int riverRaceStartSentCount = 0;
    public int riverRaceOngoingSentCount = 0;
    public int treasureStartSentCount = 0;
    public int treasureOngoingSentCount = 0;
    public int streakSentCount = 0;

    /**
     * Type 5 alarm: the only slot that passes the night block in onReceive, and it never adds to
     * times_sent. It is skipped entirely when gameConfig.launchLimit is 0, the same value
     * onReceive reads as the last login day.
     */
    public final void sendDayZeroNotif() {
        if (this.gameConfig.launchLimit == 0) {
            return;
        }
        PushStore notif = new PushStore(this.context);
        // Each notif string array holds the body at index 0 and the title at index 1, resolved in
        // the locale that onReceive applied to the resources.
        String[] resData = this.context.getResources().getStringArray(R.array.notif_d0_1);
        String msgText = resData[0];
        String msgTitle = resData[1];
        notif.title = msgTitle;
        notif.body = msgText;
        showNotification(notif, "d0");
        Log.i("cryptogram", "notif: sending D0 notif: " + this.notifType + ",notifTextID: " + R.array.notif_d0_1);
    }

    /**
     * Routes slots 1 to 4. Active players get streak, quest, reward or event texts. Lapsed players
     * get a text only for slots 1 and 2, so slots 3 and 4 for a lapsed player neither send nor log
     * anything.
     */
    public final void sendScheduledNotif() {
        Log.d("cryptogram", "notif: cl notif - " + this.activePlayer);
        if (this.activePlayer) {
            Log.d("cryptogram", "notif: consLogin: " + this.dailyRewardCycle + "-" + this.loggedInYesterday);
            int type = this.notifType;
            if (type == 1) {
                sendStreakOrQuestNotif();
            } else if (type == 2) {
                // Slot 2 is dropped when the stored m_date equals today. Only a shown slot 1 notif
                // reaches the m_date handling, so a player gets at most one of slots 1 and 2 per
                // day.
                if (wasMorningNotifSentToday()) {
                    EventTracker.logEvent("local", "not_sent", this.trackDay, "", this.notifType + "", "text", "morning_notif_sent", "1");
                } else {
                    sendStreakOrQuestNotif();
                }
            } else if (type == 3) {
                // Slot 3 goes through sendStreakOrQuestNotif, which hands slot 3 straight on to
                // sendEventNotif.
                sendStreakOrQuestNotif();
            } else if (type == 4) {
                PushStore notif = new PushStore(this.context);
                String trackingText = "";
                int notifTextID = -1;
                // First match wins: cutoffMode 1, then a login yesterday (milestones or cycle
                // parity), then session events with the timed check off, then quest texts when
                // idQualityCheck is off, and finally a live event.
                if (this.gameConfig.cutoffMode == 1) {
                    notifTextID = R.array.notif_d1_2;
                    trackingText = "d1_2";
                } else if (this.loggedInYesterday) {
                    if (this.gameConfig.showSessionDialog) {
                        notifTextID = R.array.notif_daily_reward_milestones;
                        trackingText = "daily_reward_milestones";
                    } else if (this.dailyRewardCycle % 2 == 1) {
                        notifTextID = R.array.notif_daily_reward_1;
                        trackingText = "daily_reward_1";
                    } else {
                        notifTextID = R.array.notif_daily_reward_2;
                        trackingText = "daily_reward_2";
                    }
                } else if (this.gameConfig.sessionEventsEnabled && !this.gameConfig.timedSessionCheck) {
                    notifTextID = R.array.notif_streak_eod;
                    trackingText = "streak_eod";
                } else if (!this.gameConfig.idQualityCheck) {
                    notifTextID = R.array.notif_daily_quest_eod;
                    trackingText = "daily_quest_eod";
                } else if (sendEventNotif()) {
                    return;
                }
                // no specific text picked: alternate between the generic variants
                if (notifTextID == -1) {
                    // c_gen holds the variant shown last. A stored 1 leads to generic_2, which
                    // stores 2; any other value leads to generic_1, which stores 1. Generic texts
                    // therefore switch on each posted generic notif.
                    if (this.context.getSharedPreferences("notifPrefs", 0).getInt("c_gen", 0) == 1) {
                        this.genericSentCount = 2;
                        notifTextID = R.array.notif_generic_2;
                        trackingText = "generic_2";
                    } else {
                        this.genericSentCount = 1;
                        notifTextID = R.array.notif_generic_1;
                        trackingText = "generic_1";
                    }
                }
                // notifTextID cannot be -1 here, because the fallback above assigns a generic
                // array whenever nothing else was picked.
                String[] resData = this.context.getResources().getStringArray(notifTextID);
                String msgText = resData[0];
                String msgTitle = resData[1];
                notif.title = msgTitle;
                notif.body = msgText;
                showNotification(notif, trackingText);
                Log.d("cryptogram", "notif: sending C notif: " + this.notifType + ",notifTextID: " + notifTextID);
            }
        } else {
            int type = this.notifType;
            if (type == 1) {
                sendLapsedPlayerNotif();
            } else if (type == 2) {
                if (!wasMorningNotifSentToday()) {
                    sendLapsedPlayerNotif();
                } else {
                    EventTracker.logEvent("local", "not_sent", this.trackDay, "", this.notifType + "", "text", "morning_notif_sent", "1");
                }
            }
        }
    }

    public final void sendFullLivesNotif() {
        // Type 7 is turned off by a reminderFinalSeconds of 0, and type 6 below is turned off the
        // same way by reminderFirstSeconds.
        if (this.gameConfig.reminderFinalSeconds == 0) {
            return;
        }
        PushStore notif = new PushStore(this.context);
        String[] resData = this.context.getResources().getStringArray(R.array.notif_lives_2);
        String msgText = resData[0];
        String msgTitle = resData[1];
        notif.title = msgTitle;
        notif.body = msgText;
        showNotification(notif, "lives_2");
        Log.i("cryptogram", "notif: sending full lives notif: " + this.notifType + ",notifTextID: " + R.array.notif_lives_2);
    }

    public final void sendOneLifeNotif() {
        if (this.gameConfig.reminderFirstSeconds == 0) {
            return;
        }
        PushStore notif = new PushStore(this.context);
        String[] resData = this.context.getResources().getStringArray(R.array.notif_lives_1);
        String msgText = resData[0];
        String msgTitle = resData[1];
        notif.title = msgTitle;
        notif.body = msgText;
        showNotification(notif, "lives_1");
        Log.i("cryptogram", "notif: sending one lives notif: " + this.notifType + ",notifTextID: " + R.array.notif_lives_1);
    }

    /**
     * Checks four event families in this order: treasure, avatar, river race, tournament. Each
     * later family that matches overwrites retID and retName, so the last match decides the text,
     * while counters set by overwritten picks stay set and are saved too. Returns true only when a
     * text was shown.
     */
    public final boolean sendEventNotif() {
        int retID;
        String retName;
        PushStore notif = new PushStore(this.context);
        Calendar rightNow = Calendar.getInstance();
        // Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, so 3 to 5 means Tuesday to
        // Thursday.
        int dayOfWeek = rightNow.get(7);
        // Epoch seconds cast to int, compared below against the event timeout fields.
        int curTime = (int) NativeUtils.getCurrentTimeSeconds();
        // For each event, the weekday start window is tested before the ongoing-timeout check, so
        // on those weekdays the start text wins.
        if (this.gameConfig.eventCloseSnEnabled && dayOfWeek >= 3 && dayOfWeek <= 5) {
            // These keys are compared with 0. The first send shows variant 1 and stores 1; every
            // later send shows variant 2 and stores 2, because this class only ever stores 1 or 2
            // under them. The river race and tournament keys below behave the same way.
            if (this.context.getSharedPreferences("notifPrefs", 0).getInt("treasure_quest_start_notif_sent", 0) == 0) {
                this.treasureStartSentCount = 1;
                retID = R.array.notif_treasure_quest_start_1;
                retName = "treasure_quest_start_1";
            } else {
                this.treasureStartSentCount = 2;
                retID = R.array.notif_treasure_quest_start_2;
                retName = "treasure_quest_start_2";
            }
        } else if (this.gameConfig.eventCloseEnabled && curTime < this.gameConfig.closeEventTimeout) {
            if (this.context.getSharedPreferences("notifPrefs", 0).getInt("treasure_quest_ongoing_notif_sent", 0) == 0) {
                this.treasureOngoingSentCount = 1;
                retID = R.array.notif_treasure_quest_ongoing_1;
                retName = "treasure_quest_ongoing_1";
            } else {
                this.treasureOngoingSentCount = 2;
                retID = R.array.notif_treasure_quest_ongoing_2;
                retName = "treasure_quest_ongoing_2";
            }
        } else {
            retName = "";
            retID = -1;
        }
        // Avatar texts override any treasure pick while the ad event runs. Example: with
        // adEventTimeout 1000000, the end variant applies for curTime 913601 to 999999, but only
        // when rewardBucket is positive; with rewardBucket 0 the start texts are used.
        if (curTime < this.gameConfig.adEventTimeout && this.gameConfig.interAdShowEnabled) {
            // last day of the event gets the "ending" text
            if (curTime > this.gameConfig.adEventTimeout - 86400 && this.gameConfig.rewardBucket > 0) {
                // The avatar keys are compared with 1, so their variants alternate. A stored 1
                // gives variant 2 and stores 2; anything else gives variant 1 and stores 1.
                if (this.context.getSharedPreferences("notifPrefs", 0).getInt("avatar_end_notif_sent", 0) == 1) {
                    this.avatarEndSentCount = 2;
                    retID = R.array.notif_avatar_end_2;
                    retName = "avatar_end_2";
                } else {
                    this.avatarEndSentCount = 1;
                    retID = R.array.notif_avatar_end_1;
                    retName = "avatar_end_1";
                }
            } else if (this.gameConfig.rewardBucket > 0) {
                if (this.context.getSharedPreferences("notifPrefs", 0).getInt("avatar_ongoing_notif_sent", 0) == 1) {
                    this.avatarOngoingSentCount = 2;
                    retID = R.array.notif_avatar_ongoing_2;
                    retName = "avatar_ongoing_2";
                } else {
                    this.avatarOngoingSentCount = 1;
                    retID = R.array.notif_avatar_ongoing_1;
                    retName = "avatar_ongoing_1";
                }
            } else if (this.context.getSharedPreferences("notifPrefs", 0).getInt("avatar_start_notif_sent", 0) == 1) {
                this.avatarStartSentCount = 2;
                retID = R.array.notif_avatar_start_2;
                retName = "avatar_start_2";
            } else {
                this.avatarStartSentCount = 1;
                retID = R.array.notif_avatar_start_1;
                retName = "avatar_start_1";
            }
        }
        // Tuesday or Thursday opens the river race start window, which overrides treasure and
        // avatar picks.
        if (this.gameConfig.eventRewardSnEnabled && (dayOfWeek == 3 || dayOfWeek == 5)) {
            if (this.context.getSharedPreferences("notifPrefs", 0).getInt("river_race_start_notif_sent", 0) == 0) {
                this.riverRaceStartSentCount = 1;
                retID = R.array.notif_river_race_start_1;
                retName = "river_race_start_1";
            } else {
                this.riverRaceStartSentCount = 2;
                retID = R.array.notif_river_race_start_2;
                retName = "river_race_start_2";
            }
        } else if (this.gameConfig.eventRewardEnabled && curTime < this.gameConfig.rewardEventTimeout) {
            if (this.context.getSharedPreferences("notifPrefs", 0).getInt("river_race_ongoing_notif_sent", 0) == 0) {
                this.riverRaceOngoingSentCount = 1;
                retID = R.array.notif_river_race_ongoing_1;
                retName = "river_race_ongoing_1";
            } else {
                this.riverRaceOngoingSentCount = 2;
                retID = R.array.notif_river_race_ongoing_2;
                retName = "river_race_ongoing_2";
            }
        }
        // Saturday or Sunday. Tournament is checked last, so its text wins over every earlier
        // pick. Example: on a Saturday with eventTimerSnEnabled and an avatar event running,
        // tournament_start is shown, and avatarOngoingSentCount is still saved.
        if (this.gameConfig.eventTimerSnEnabled && (dayOfWeek == 7 || dayOfWeek == 1)) {
            if (this.context.getSharedPreferences("notifPrefs", 0).getInt("tournament_start_notif_sent", 0) == 0) {
                this.tournamentStartSentCount = 1;
                retID = R.array.notif_tournament_start_1;
                retName = "tournament_start_1";
            } else {
                this.tournamentStartSentCount = 2;
                retID = R.array.notif_tournament_start_2;
                retName = "tournament_start_2";
            }
        } else if (this.gameConfig.eventTimerEnabled && curTime < this.gameConfig.timerEventTimeout) {
            if (this.context.getSharedPreferences("notifPrefs", 0).getInt("tournament_ongoing_notif_sent", 0) == 0) {
                this.tournamentOngoingSentCount = 1;
                retID = R.array.notif_tournament_ongoing_1;
                retName = "tournament_ongoing_1";
            } else {
                this.tournamentOngoingSentCount = 2;
                retID = R.array.notif_tournament_ongoing_2;
                retName = "tournament_ongoing_2";
            }
        }
        // Every branch assigns retID and retName together, so this tests whether any event family
        // matched.
        if (retID != -1 && retName != "") {
            String[] resData = this.context.getResources().getStringArray(retID);
            String msgText = resData[0];
            String msgTitle = resData[1];
            notif.title = msgTitle;
            notif.body = msgText;
            showNotification(notif, retName);
            Log.d("cryptogram", "notif: sending C notif: " + this.notifType + ",notifTextID: " + retID);
            return true;
        }
        EventTracker.logEvent("local", "not_sent", this.trackDay, "", this.notifType + "", "text", "evening_notif_sent", "1");
        return false;
    }

    /**
     * Compares dd/MM/yyyy strings. A missing m_date reads as the 01/01/2000 default and so does
     * not match today.
     */
    public final boolean wasMorningNotifSentToday() {
        SharedPreferences notifPrefs = this.context.getSharedPreferences("notifPrefs", 0);
        String dateOnMNotifSent = notifPrefs.getString("m_date", "01/01/2000");
        Calendar rightNow = Calendar.getInstance();
        String today = new SimpleDateFormat("dd/MM/yyyy").format(rightNow.getTime());
        return dateOnMNotifSent.equals(today);
    }

    /**
     * Expects a JSON object keyed by tracking name, where each entry carries a "t" title and an
     * "m" body, optionally nested under a top-level "0" key.
     */
    public final void loadNotifTexts() {
        InputStream configStream;
        try {
            // Reset first, so an empty handlerName, empty content or an early failure leaves an
            // empty object that showNotification can query.
            this.notifTexts = new JSONObject("{}");
            if (!this.gameConfig.handlerName.equals("")) {
                // When usesLocalNotif is set, handlerName is resolved as a Flutter asset through
                // its lookup key; otherwise it is opened as a file path.
                if (this.gameConfig.usesLocalNotif) {
                    String lookupKey = FlutterInjector.instance().flutterLoader().getLookupKeyForAsset(this.gameConfig.handlerName);
                    configStream = this.context.getAssets().open(lookupKey);
                } else {
                    File configFile = new File(this.gameConfig.handlerName);
                    configStream = new FileInputStream(configFile);
                }
                String cData = NotificationScheduler.readStream(configStream);
                if (cData.isEmpty()) {
                    Log.d("cryptogram", "notif: json is empty");
                    return;
                }
                this.notifTexts = new JSONObject(cData);
                if (this.notifTexts.has("0")) {
                    // A top-level "0" entry replaces the whole object, so any keys beside it are
                    // dropped.
                    this.notifTexts = this.notifTexts.getJSONObject("0");
                }
                Log.d("cryptogram", "notif: text notif config " + this.notifTexts.toString());
            }
        } catch (Exception e) {
            Log.d("cryptogram", "notif: exception while parsing json " + e.toString());
        }
    }

    /**
     * Handles slots 1 and 2 and the active slot 3. The default pick is streak_1, which is replaced
     * by day-one, reward, generic or quest texts depending on yesterday's login and the session
     * flags.
     */
    public final void sendStreakOrQuestNotif() {
        PushStore notif = new PushStore(this.context);
        if (this.notifType == 3) {
            sendEventNotif();
            return;
        }
        String retName = "streak_1";
        int retID = R.array.notif_streak_1;
        if (this.loggedInYesterday) {
            // cutoffMode 0 gives d1_1 here, while slot 4 in sendScheduledNotif checks cutoffMode 1
            // for d1_2.
            if (this.gameConfig.cutoffMode == 0) {
                retID = R.array.notif_d1_1;
                retName = "d1_1";
            } else if (!this.gameConfig.sessionEventsEnabled || this.gameConfig.timedSessionCheck) {
                if (this.gameConfig.showSessionDialog) {
                    retID = R.array.notif_daily_reward_milestones;
                    retName = "daily_reward_milestones";
                } else if (this.dailyRewardCycle % 2 == 1) {
                    retID = R.array.notif_daily_reward_1;
                    retName = "daily_reward_1";
                } else {
                    retID = R.array.notif_daily_reward_2;
                    retName = "daily_reward_2";
                }
            } else if (this.context.getSharedPreferences("notifPrefs", 0).getInt("streak_notif_sent", 0) != 1) {
                this.streakSentCount = 1;
            } else {
                this.streakSentCount = 2;
                retName = "streak_2";
                retID = R.array.notif_streak_2;
            }
        } else {
            if (!this.gameConfig.sessionEventsEnabled || this.gameConfig.timedSessionCheck) {
                if (this.gameConfig.idQualityCheck) {
                    if (this.context.getSharedPreferences("notifPrefs", 0).getInt("c_gen", 0) == 1) {
                        this.genericSentCount = 2;
                        retID = R.array.notif_generic_2;
                        retName = "generic_2";
                    } else {
                        this.genericSentCount = 1;
                        retID = R.array.notif_generic_1;
                        retName = "generic_1";
                    }
                } else if (this.context.getSharedPreferences("notifPrefs", 0).getInt("c_dq", 0) == 1) {
                    this.dailyQuestSentCount = 2;
                    retID = R.array.notif_daily_quest_2;
                    retName = "daily_quest_2";
                } else {
                    this.dailyQuestSentCount = 1;
                    retID = R.array.notif_daily_quest_1;
                    retName = "daily_quest_1";
                }
            } else if (this.context.getSharedPreferences("notifPrefs", 0).getInt("streak_notif_sent", 0) != 1) {
                this.streakSentCount = 1;
            } else {
                this.streakSentCount = 2;
                retName = "streak_2";
                retID = R.array.notif_streak_2;
            }
        }
        String[] resData = this.context.getResources().getStringArray(retID);
        String msgText = resData[0];
        String msgTitle = resData[1];
        notif.title = msgTitle;
        notif.body = msgText;
        showNotification(notif, retName);
        Log.d("cryptogram", "notif: sending C notif: " + this.notifType + ",notifTextID: " + retID);
    }

    /**
     * Within 27 lapsed days, the pick depends on matches against three hour sets; after that, it
     * depends on the position in a 14-day cycle. Several outcomes log no_notif_L plus the lapsed
     * count and send nothing.
     */
    public final void sendLapsedPlayerNotif() {
        PushStore notif = new PushStore(this.context);
        int retID = R.array.notif_generic_1;
        String retName = "generic_1";
        Boolean appendCloudLabels = false;
        String cloudLabels = this.gameConfig.cloudDataLabel;
        int lapsed = this.lapsedDays;
        // First match wins: a hoursSetB match keeps generic_1; otherwise a hoursSetA match gives
        // help_1 with labels; otherwise hoursSetC must match and eventDpnEnabled must be on for a
        // daily challenge text.
        if (lapsed <= 27) {
            if (!IntStream.of(NotificationScheduler.hoursSetB).anyMatch(new IdMatchPredicate(this, 0))) {
                if (IntStream.of(NotificationScheduler.hoursSetA).anyMatch(new IdMatchPredicate(this, 1))) {
                    // help_1 fills its placeholders from the "_"-separated parts of
                    // cloudDataLabel, and an empty split result sends nothing.
                    if (cloudLabels.split("_").length <= 0) {
                        EventTracker.logEvent("local", "not_sent", this.trackDay, "", this.notifType + "", "text", "no_notif_L" + this.lapsedDays, "1");
                        return;
                    }
                    appendCloudLabels = true;
                    retID = R.array.notif_help_1;
                    retName = "help_1";
                } else if (!IntStream.of(NotificationScheduler.hoursSetC).anyMatch(new IdMatchPredicate(this, 2)) || !this.gameConfig.eventDpnEnabled) {
                    EventTracker.logEvent("local", "not_sent", this.trackDay, "", this.notifType + "", "text", "no_notif_L" + this.lapsedDays, "1");
                    return;
                } else if (this.context.getSharedPreferences("notifPrefs", 0).getInt("daily_challenge_notif_sent", 0) == 1) {
                    this.dailyChallengeSentCount = 2;
                    retID = R.array.notif_daily_challenge_2;
                    retName = "daily_challenge_2";
                } else {
                    this.dailyChallengeSentCount = 1;
                    retID = R.array.notif_daily_challenge_1;
                    retName = "daily_challenge_1";
                }
            }
        } else {
            // after day 27 only every 7th day of a 14-day cycle gets a notif
            int cycleDay = (lapsed - 27) % 14;
            // Example: lapsed 34 gives cycleDay 7 and keeps generic_1; lapsed 41 gives 0 and
            // daily_reward_2; lapsed 30 gives 3 and sends nothing. So two days in each 14 qualify.
            if (cycleDay != 7) {
                if (cycleDay != 0) {
                    EventTracker.logEvent("local", "not_sent", this.trackDay, "", this.notifType + "", "text", "no_notif_L" + this.lapsedDays, "1");
                    return;
                }
                retID = R.array.notif_daily_reward_2;
                retName = "daily_reward_2";
            }
        }
        String[] resData = this.context.getResources().getStringArray(retID);
        String msgText = resData[0];
        String msgTitle = resData[1];
        notif.title = msgTitle;
        // Only the help_1 branch sets this flag, so only that text gets labels.
        if (appendCloudLabels.booleanValue()) {
            // fill each "$" placeholder in order with the next label
            String[] labels = cloudLabels.split("_");
            for (String label : labels) {
                // Each call replaces the leftmost "$" still left. Labels beyond the number of
                // placeholders leave the text unchanged, and placeholders beyond the number of
                // labels stay as "$".
                msgText = msgText.replaceFirst("\\$", label);
            }
        }
        notif.body = msgText;
        showNotification(notif, retName);
        Log.i("cryptogram", "notif: sending L notif: " + this.notifType + ",notifTextID: " + retID);
    }

    /**
     * Entry point for each alarm. It sets up shared contexts and the locale, reads the payload
     * type, works out active or lapsed state, applies the night block and dispatches. Exceptions
     * are caught at the end, and a delayed task follows when appLive is false.
     */
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        try {
            this.context = context;
            try {
                // Firebase setup failures are swallowed, so the alarm can still produce a
                // notification.
                AppUtils.analytics = FirebaseAnalytics.getInstance(context);
                AppUtils.crashlytics = FirebaseCrashlytics.getInstance();
                AppUtils.initRemoteConfig();
            } catch (Exception e) {
            }
            try {
                crashLoggingEnabled = true;
            } catch (Exception ignored) {
            }
            // These static contexts are assigned before GameConfig.getInstance() and before the
            // first EventTracker.logEvent call in this method.
            NativeUtils.appContext = context;
            RequestSender.appContext = context;
            GameConfig.appContext = context;
            NotificationScheduler.appContext = context;
            EventTracker.appContext = context;
            this.gameConfig = GameConfig.getInstance();
            Log.i("cryptogram", "notif: intent received");
            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            String cloudLabels = this.gameConfig.cloudDataLabel;
            // cloudDataLabel serves as the locale language code, with "en" when it is empty. The
            // resource configuration is updated so the getStringArray calls in the send methods
            // resolve in that language.
            if (cloudLabels.isEmpty()) {
                cloudLabels = "en";
            }
            Locale locale = new Locale(cloudLabels);
            Locale.setDefault(locale);
            Configuration config = res.getConfiguration();
            config.setLocale(locale);
            config.setLayoutDirection(locale);
            res.updateConfiguration(config, dm);
            Bundle alarmPayload = intent.getExtras();
            // A missing extras bundle or a missing info string logs info_null and stops before any
            // notification is sent.
            if (alarmPayload == null) {
                EventTracker.logEvent("local", "info_null", "", "", "", "", "", "1");
                return;
            }
            String alarmInfo = alarmPayload.getString("info");
            if (alarmInfo == null) {
                EventTracker.logEvent("local", "info_null", "", "", "", "", "", "1");
                return;
            }
            loadNotifTexts();
            // info is a JSON object whose integer "type" selects the slot. A missing or
            // non-numeric type throws and ends up in the outer catch.
            JSONObject payloadObj = new JSONObject(alarmInfo);
            this.notifType = payloadObj.getInt("type");
            int timeNowSec = (int) NativeUtils.getCurrentTimeSeconds();
            EventTracker.logEvent("local", "alarm_received", Integer.toString(timeNowSec), "", this.notifType + "", "", "", "1");
            Log.i("cryptogram", "notif: alarm received: " + this.notifType);
            // Cleared before dispatch, so showNotification applies the foreground check and the
            // daily cap to every alarm handled here.
            this.initialState = false;
            this.lastLoginDay = this.gameConfig.launchLimit;
            this.dailyRewardCycle = this.gameConfig.cancelLimit;
            Calendar now = Calendar.getInstance();
            int dayOfYear = now.get(6);
            this.currentDayOfYear = dayOfYear - 1;
            // Example: lastLoginDay 100 and dayOfYear 103 give currentDayOfYear 102,
            // daysSinceLogin 2 and lapsedDays 1.
            int daysSinceLogin = this.currentDayOfYear - this.lastLoginDay;
            this.lapsedDays = daysSinceLogin - 1;
            // last login was in the previous year
            if (this.lapsedDays < 0) {
                // Example: lastLoginDay 360 and dayOfYear 5 give daysSinceLogin -356 and
                // lapsedDays -357, which becomes -356 + 364 = 8.
                this.lapsedDays = daysSinceLogin + 364;
            }
            // Active when no login day is stored (0), when the login was today, when it was
            // yesterday in 0-based terms (dayOfYear - 2), or when lapsedDays is 0. With
            // lastLoginDay 101 and dayOfYear 103, daysSinceLogin is 1 and lapsedDays 0, so the
            // yesterday test and the zero-lapse test agree.
            if (this.lastLoginDay == 0 || this.lastLoginDay == this.currentDayOfYear || this.lastLoginDay == dayOfYear - 2 || this.lapsedDays == 0) {
                this.activePlayer = true;
            } else {
                this.activePlayer = false;
            }
            this.loggedInYesterday = this.lastLoginDay == dayOfYear + (-2);
            // Active players are tracked by reward cycle and have lapsedDays forced to 0; lapsed
            // players are tracked by their day count.
            if (this.activePlayer) {
                this.trackDay = "C" + this.dailyRewardCycle;
                this.lapsedDays = 0;
            } else {
                this.trackDay = "L" + this.lapsedDays;
            }
            Log.d("cryptogram", "notif: lastLogin" + this.lastLoginDay + ", curDay" + this.currentDayOfYear + ", lapsedDays" + this.lapsedDays + ", curPlayer" + this.activePlayer + ", trackDay" + this.trackDay);
            // Calendar.HOUR_OF_DAY. Hours 23 and 0 to 6 block every slot except type 5 and log
            // early_or_late.
            int timeNowHour = Calendar.getInstance().get(11);
            boolean isNotAgreeableTime = timeNowHour >= 23 || timeNowHour < 7;
            if (isNotAgreeableTime && this.notifType != 5) {
                Log.i("cryptogram", "notif: NO-NOTIF :: ".concat(ErrorReporter.describeHour(11)));
                EventTracker.logEvent("local", "not_sent", this.trackDay, "", this.notifType + "", "text", "early_or_late", "1");
                return;
            }
            Log.i("cryptogram", "notif: notif params: " + this.lastLoginDay + ": " + this.dailyRewardCycle + ": " + this.currentDayOfYear + ": " + this.lapsedDays + ": " + this.activePlayer + ": " + this.trackDay);
            EventTracker.logEvent("local", "trigger_notif", this.trackDay, "", this.notifType + "", "", "", "1");
            // Types outside 1 to 7 send nothing, although trigger_notif has already been logged.
            switch (this.notifType) {
                case 1:
                    sendScheduledNotif();
                    break;
                case 2:
                    sendScheduledNotif();
                    break;
                case 3:
                    sendScheduledNotif();
                    break;
                case 4:
                    sendScheduledNotif();
                    break;
                case 5:
                    sendDayZeroNotif();
                    break;
                case 6:
                    sendOneLifeNotif();
                    break;
                case 7:
                    sendFullLivesNotif();
                    break;
            }
        } catch (Exception e) {
            // Errors from payload parsing, resource lookups or any send path end here and are only
            // logged and recorded.
            if (crashLoggingEnabled) {
                AppUtils.recordException(e);
            }
            Log.i("cryptogram", "notif: exception " + e.getMessage());
        }
        Log.i("cryptogram", "notif: exit application :: appLive: " + appLive);
        // Reached when the try block finishes or throws, but not after its early returns for a
        // missing payload or night hours. In those cases no delayed task is scheduled.
        if (!appLive) {
            Timer timer = new Timer();
            timer.schedule(new DelayedAction(this, 1), 120000);
        }
    }

    /**
     * Final stage for every send method: applies the text override and creates the channel. It
     * then drops the notif if the app is in front, the daily cap is reached or notifications are
     * off. Otherwise it posts the notif, updates the daily count and morning date, saves the
     * variant counters and logs the send.
     */
    public final void showNotification(PushStore notif, String notifName) {
        // notif.resources is cast to Resources to decode the large icon.
        notif.image = BitmapFactory.decodeResource((Resources) notif.resources, R.drawable.app_notif_icon);
        notif.tag = notifName;
        // An override needs both "t" and "m"; with only one of them, the string-array text stays.
        // A malformed entry is recorded and also leaves the text unchanged.
        if (this.notifTexts.has(notifName)) {
            try {
                JSONObject notifConfig = this.notifTexts.getJSONObject(notifName);
                if (notifConfig.has("t") && notifConfig.has("m")) {
                    notif.title = notifConfig.getString("t");
                    notif.body = notifConfig.getString("m");
                }
            } catch (Exception e) {
                AppUtils.recordException(e);
                Log.d("cryptogram", "Error while setting text notif params");
            }
        }
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService("notification");
        if (notificationManager != null) {
            // Importance 4 is NotificationManager.IMPORTANCE_HIGH. Android keeps an existing
            // channel's importance when the same ID is created again.
            NotificationChannel channel = new NotificationChannel("Cryptogram", "Cryptogram", 4);
            notificationManager.createNotificationChannel(channel);
        }
        String trackingName = (String) notif.tag;
        // appLive with appInBackground false means the app is in front, so the notif is dropped as
        // app_open.
        if (!this.initialState && appLive && !appInBackground) {
            Log.i("cryptogram", "notif:  Not sending notif as the app is open");
            EventTracker.logEvent("local", "not_sent", this.trackDay, trackingName, this.notifType + "", "text", "app_open", "1");
        } else if (notificationManager == null || notificationManager.areNotificationsEnabled()) {
            if (!this.initialState) {
                SharedPreferences notifPrefs = this.context.getSharedPreferences("notifPrefs", 0);
                // times_sent defaults to -1 and date_sent to 01/01/2000, so a device with no
                // record is under any cap.
                int timesSentSoFar = notifPrefs.getInt("times_sent", -1);
                String dateOnSent = notifPrefs.getString("date_sent", "01/01/2000");
                Calendar rightNow = Calendar.getInstance();
                String today = new SimpleDateFormat("dd/MM/yyyy").format(rightNow.getTime());
                // A notifCount of 0 falls back to a cap of 3.
                int maxNotifLimit = this.gameConfig.notifCount;
                Log.d("cryptogram", "runtime notif val - " + maxNotifLimit);
                if (maxNotifLimit == 0) {
                    maxNotifLimit = 3;
                }
                // Example: a cap of 3 with times_sent 3 dated today blocks the notif, while the
                // same count dated yesterday passes because the date differs. Types 5, 6 and 7 are
                // also blocked here even though they never add to the count.
                if (timesSentSoFar >= maxNotifLimit && dateOnSent.equals(today)) {
                    Log.d("cryptogram", "notif: notif limit: " + maxNotifLimit + ", times sent on " + dateOnSent + " is " + timesSentSoFar + ", limit reached");
                    EventTracker.logEvent("local", "not_sent", this.trackDay, trackingName, this.notifType + "", "text", "limit_reached", "1");
                    return;
                }
                Log.d("cryptogram", "notif: notif limit: " + maxNotifLimit + ", times sent on " + dateOnSent + " is " + timesSentSoFar + ", limit reached not reached");
            }
            Intent contentIntent = new Intent(this.context, MainActivity.class);
            // 536870912 is Intent.FLAG_ACTIVITY_SINGLE_TOP, so a MainActivity already on top
            // receives these extras instead of a new instance starting.
            contentIntent.setFlags(536870912);
            // The click extras carry the same day, name and slot fields that the sent event logs.
            Bundle contentParams = new Bundle();
            contentParams.putString("from", "local");
            contentParams.putString("day", this.trackDay);
            contentParams.putString("notifName", trackingName);
            contentParams.putString("notifSlot", this.notifType + "");
            contentParams.putString("textOrImage", "text");
            contentIntent.putExtras(contentParams);
            Log.i("cryptogram", "Click tracking - on send:" + this.trackDay + ":" + trackingName + ":" + this.notifType + ":text");
            // The request code is the current epoch second, so a notif posted in a later second
            // gets its own PendingIntent instead of overwriting the previous one's extras.
            int uniqueNotifID = (int) NativeUtils.getCurrentTimeSeconds();
            PendingIntent pendingIntent = PendingIntent.getActivity(this.context, uniqueNotifID, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            String msgTitle = (String) notif.title;
            String msgText = (String) notif.body;
            Bitmap icon = (Bitmap) notif.image;
            // A fixed ID, so each new notif replaces the one still on screen.
            int notifyID = 10024;
            NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(this.context, "Cryptogram")
                    .setContentText(msgText)
                    .setContentTitle(msgTitle)
                    .setContentIntent(pendingIntent)
                    .setLargeIcon(icon)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setOnlyAlertOnce(true)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msgText))
                    .setChannelId("Cryptogram");
            Notification notifObject = notifBuilder.build();
            notificationManager.notify(notifyID, notifObject);
            // lives and D0 notifs don't count against the daily limit
            if (this.notifType != 5 && this.notifType != 6 && this.notifType != 7) {
                SharedPreferences notifPrefs2 = this.context.getSharedPreferences("notifPrefs", 0);
                int prevTimesSent = notifPrefs2.getInt("times_sent", -1);
                String dateOnSent2 = notifPrefs2.getString("date_sent", "01/01/2000");
                Calendar rightNow2 = Calendar.getInstance();
                String today2 = new SimpleDateFormat("dd/MM/yyyy").format(rightNow2.getTime());
                if (!dateOnSent2.equals(today2)) {
                    prevTimesSent = 0;
                }
                int timesSentNow = prevTimesSent + 1;
                Log.d("cryptogram", "notif: notif limit: times sent on " + today2 + " is " + timesSentNow);
                notifPrefs2.edit().putString("date_sent", today2).putInt("times_sent", timesSentNow).apply();
            }
            // Only slot 1 reaches the m_date handling, and m_date is the key
            // wasMorningNotifSentToday compares with today for slot 2.
            if (this.notifType == 1) {
                SharedPreferences notifPrefs3 = this.context.getSharedPreferences("notifPrefs", 0);
                String dateOnMNotifSent = notifPrefs3.getString("m_date", "01/01/2000");
                Calendar rightNow3 = Calendar.getInstance();
                String today3 = new SimpleDateFormat("dd/MM/yyyy").format(rightNow3.getTime());
                Log.d("cryptogram", "notif: morning notif sent on " + dateOnMNotifSent + ": " + today3);
                H_2.s(notifPrefs3, "m_date", today3);
            }
            // Indexes 0 and 2 are fixed zeros. The loop only checks whether any counter is
            // positive: at the first positive one, it writes every positive counter to its
            // notifPrefs key and stops. With all counters at 0, nothing is written.
            int[] notifCounts = {0, this.genericSentCount, 0, this.dailyQuestSentCount, this.avatarStartSentCount, this.avatarEndSentCount, this.avatarOngoingSentCount, this.dailyChallengeSentCount, this.tournamentStartSentCount, this.tournamentOngoingSentCount, this.riverRaceStartSentCount, this.riverRaceOngoingSentCount, this.treasureStartSentCount, this.treasureOngoingSentCount, this.streakSentCount};
            int i = 0;
            while (i < 15) {
                if (notifCounts[i] <= 0) {
                    i++;
                    continue;
                }
                // These writes complete the alternation. For example, c_gen stored as 2 here makes
                // the next generic pick read a value other than 1, choose generic_1 and store 1.
                if (this.genericSentCount > 0) {
                    this.context.getSharedPreferences("notifPrefs", 0).edit().putInt("c_gen", this.genericSentCount).apply();
                }
                if (this.dailyQuestSentCount > 0) {
                    this.context.getSharedPreferences("notifPrefs", 0).edit().putInt("c_dq", this.dailyQuestSentCount).apply();
                }
                if (this.avatarStartSentCount > 0) {
                    this.context.getSharedPreferences("notifPrefs", 0).edit().putInt("avatar_start_notif_sent", this.avatarStartSentCount).apply();
                }
                if (this.avatarEndSentCount > 0) {
                    this.context.getSharedPreferences("notifPrefs", 0).edit().putInt("avatar_end_notif_sent", this.avatarEndSentCount).apply();
                }
                if (this.avatarOngoingSentCount > 0) {
                    this.context.getSharedPreferences("notifPrefs", 0).edit().putInt("avatar_ongoing_notif_sent", this.avatarOngoingSentCount).apply();
                }
                if (this.dailyChallengeSentCount > 0) {
                    this.context.getSharedPreferences("notifPrefs", 0).edit().putInt("daily_challenge_notif_sent", this.dailyChallengeSentCount).apply();
                }
                if (this.tournamentStartSentCount > 0) {
                    this.context.getSharedPreferences("notifPrefs", 0).edit().putInt("tournament_start_notif_sent", this.tournamentStartSentCount).apply();
                }
                if (this.tournamentOngoingSentCount > 0) {
                    this.context.getSharedPreferences("notifPrefs", 0).edit().putInt("tournament_ongoing_notif_sent", this.tournamentOngoingSentCount).apply();
                }
                if (this.riverRaceStartSentCount > 0) {
                    this.context.getSharedPreferences("notifPrefs", 0).edit().putInt("river_race_start_notif_sent", this.riverRaceStartSentCount).apply();
                }
                if (this.riverRaceOngoingSentCount > 0) {
                    this.context.getSharedPreferences("notifPrefs", 0).edit().putInt("river_race_ongoing_notif_sent", this.riverRaceOngoingSentCount).apply();
                }
                if (this.treasureStartSentCount > 0) {
                    this.context.getSharedPreferences("notifPrefs", 0).edit().putInt("treasure_quest_start_notif_sent", this.treasureStartSentCount).apply();
                }
                if (this.treasureOngoingSentCount > 0) {
                    this.context.getSharedPreferences("notifPrefs", 0).edit().putInt("treasure_quest_ongoing_notif_sent", this.treasureOngoingSentCount).apply();
                }
                if (this.streakSentCount > 0) {
                    this.context.getSharedPreferences("notifPrefs", 0).edit().putInt("streak_notif_sent", this.streakSentCount).apply();
                }
                break;
            }
            // FlutterBridge.isInitialized decides the tracking label, native or flutter, used for
            // both the sent event and AppUtils.trackAlarmSent.
            Context bridgeContext = GameBridge.appContext;
            if (!FlutterBridge.isInitialized) {
                EventTracker.logEvent("local", "sent", this.trackDay, trackingName, this.notifType + "", "text", "native_tracking", "1");
                AppUtils.trackAlarmSent(this.trackDay, this.notifType + "", trackingName, "native");
                return;
            }
            EventTracker.logEvent("local", "sent", this.trackDay, trackingName, this.notifType + "", "text", "flutter_tracking", "1");
            AppUtils.trackAlarmSent(this.trackDay, this.notifType + "", trackingName, "flutter");
        } else {
            // Reached when notifications are disabled for the app; the alarm is logged as
            // trackBlock and nothing is posted.
            Log.d("cryptogram", "notif: System notification status - blocked in this device :'-(");
            EventTracker.logEvent("local", "not_sent", this.trackDay, trackingName, this.notifType + "", "text", "trackBlock", "1");
        }
    }
}
