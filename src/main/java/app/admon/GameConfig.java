/*
 * Holds game settings read from the JSON file at the flutter path built by
 * NotificationScheduler.getFlutterPath, kept in one shared instance. getInstance needs appContext
 * set first, creates the instance once, and then reloads the file on every call, so callers get
 * the latest values. Only keys present in the file overwrite fields, so absent keys keep the
 * defaults or the values from an earlier load. Short JSON keys map onto the named fields, and
 * force-close settings go into two maps under longer keys.
 */
package app.admon;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONObject;

public final class GameConfig {
    /**
     * Must be set, either here or by NotificationScheduler.scheduleAllAlarms, before getInstance;
     * it is only checked for null.
     */
    public static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }
    public static GameConfig instance;
    /**
     * Set to true only when the file does not exist, and never cleared, so it stays true even
     * after a later load succeeds; other load errors leave it untouched.
     */
    public static boolean loadFailed;
    public int notifMinute = 0;
    public int launchLimit = 0;
    public int cancelLimit = 0;
    public String publisherId = "";
    public String sessionId = "";
    public String trackingId = "";
    public boolean idQualityCheck = false;
    /**
     * Holds 3 until the file supplies nc.
     */
    public int notifCount = 3;
    public boolean usesLocalNotif = false;
    public String fallbackPlacementName = "";
    public int timeSlotFive = 0;
    public int cutoffMode = 0;
    public String handlerName = "";
    public int reminderFirstSeconds = 0;
    public int reminderFinalSeconds = 0;
    public boolean showSessionDialog = false;
    public int rewardBucket = 0;
    public int adEventTimeout = 0;
    public boolean interAdShowEnabled = false;
    public boolean eventCloseSnEnabled = false;
    public boolean eventCloseEnabled = false;
    public int closeEventTimeout = 0;
    public boolean eventTimerSnEnabled = false;
    public boolean eventTimerEnabled = false;
    public int timerEventTimeout = 0;
    public boolean eventRewardSnEnabled = false;
    public boolean eventRewardEnabled = false;
    public int rewardEventTimeout = 0;
    public boolean eventDpnEnabled = false;
    public boolean sessionEventsEnabled = false;
    public boolean timedSessionCheck = false;
    /**
     * Filled from afci and afcrv with boxed Integer values; entries are only added or replaced,
     * never removed, so keys dropped from the file keep their old value.
     */
    public final HashMap forceCloseIntValues = new HashMap();
    /**
     * Takes string settings under renamed keys and, like the int map, keeps entries from earlier
     * loads.
     */
    public final HashMap stringValues = new HashMap();
    public String cloudDataLabel = "";

    /**
     * Throws a plain Exception when appContext is null, which NotificationScheduler catches and
     * treats as no config.
     */
    public static GameConfig getInstance() throws Exception {
        if (appContext == null) {
            throw new Exception("game: context must be initialized before asking for game object.");
        }
        if (instance == null) {
            instance = new GameConfig();
        }
        // Reloads on every call, including the first; a failed load is swallowed inside
        // loadFromFile, so the caller still gets the instance with whatever values it held before.
        instance.loadFromFile();
        return instance;
    }

    public final void loadFromFile() {
        // E.g. the path resolves to the files dir's parent plus
        // /app_flutter/flutter-jp_native_data.json.
        File file = new File(NotificationScheduler.getFlutterPath("jp_native_data.json"));
        try {
            String str = NotificationScheduler.readStream(new FileInputStream(file));
            // readStream returns an empty string both for an empty file and for a read error, so
            // both cases end here with a log line and no change.
            if (str.isEmpty()) {
                Log.d("cryptogram", "game: native json is empty ");
                return;
            }
            // Invalid JSON throws a JSONException, which the generic handler below catches,
            // leaving all fields as they were.
            JSONObject jSONObject = new JSONObject(str);
            // Each key is read with a typed getter, which throws when the value cannot be
            // converted; the load then stops at that key, keeping the assignments already made and
            // skipping every later one.
            if (jSONObject.has("nrm")) {
                this.notifMinute = jSONObject.getInt("nrm");
            }
            if (jSONObject.has("ll")) {
                this.launchLimit = jSONObject.getInt("ll");
            }
            if (jSONObject.has("cl")) {
                this.cancelLimit = jSONObject.getInt("cl");
            }
            if (jSONObject.has("pi")) {
                this.publisherId = jSONObject.getString("pi");
            }
            if (jSONObject.has("sid")) {
                this.sessionId = jSONObject.getString("sid");
            }
            if (jSONObject.has("tr")) {
                this.trackingId = jSONObject.getString("tr");
            }
            if (jSONObject.has("idqc")) {
                this.idQualityCheck = jSONObject.getBoolean("idqc");
            }
            if (jSONObject.has("dpun")) {
                jSONObject.getInt("dpun");
            }
            if (jSONObject.has("pps")) {
                jSONObject.getBoolean("pps");
            }
            if (jSONObject.has("spp")) {
                jSONObject.getBoolean("spp");
            }
            if (jSONObject.has("uoo")) {
                jSONObject.getBoolean("uoo");
            }
            if (jSONObject.has("euf")) {
                jSONObject.getBoolean("euf");
            }
            if (jSONObject.has("nc")) {
                this.notifCount = jSONObject.getInt("nc");
            }
            if (jSONObject.has("its")) {
                jSONObject.getInt("its");
            }
            if (jSONObject.has("trsb")) {
                jSONObject.getInt("trsb");
            }
            if (jSONObject.has("uln")) {
                this.usesLocalNotif = jSONObject.getBoolean("uln");
            }
            if (jSONObject.has("fpn")) {
                this.fallbackPlacementName = jSONObject.getString("fpn");
            }
            if (jSONObject.has("gameEnv")) {
                jSONObject.getString("gameEnv");
            }
            if (jSONObject.has("aapsev_bn")) {
                jSONObject.getString("aapsev_bn");
            }
            if (jSONObject.has("aapsev_it")) {
                jSONObject.getString("aapsev_it");
            }
            if (jSONObject.has("aapsev_rv")) {
                jSONObject.getString("aapsev_rv");
            }
            if (jSONObject.has("latencyTrackingSwitch")) {
                jSONObject.getInt("latencyTrackingSwitch");
            }
            if (jSONObject.has("memoryTrackingSwitch")) {
                jSONObject.getInt("memoryTrackingSwitch");
            }
            if (jSONObject.has("soundTrackingSwitch")) {
                jSONObject.getInt("soundTrackingSwitch");
            }
            if (jSONObject.has("d0nts")) {
                this.timeSlotFive = jSONObject.getInt("d0nts");
            }
            if (jSONObject.has("cou")) {
                this.cutoffMode = jSONObject.getInt("cou");
            }
            if (jSONObject.has("vce")) {
                jSONObject.getBoolean("vce");
            }
            if (jSONObject.has("cld")) {
                this.cloudDataLabel = jSONObject.getString("cld");
            }
            if (jSONObject.has("hnd")) {
                this.handlerName = jSONObject.getString("hnd");
            }
            if (jSONObject.has("rtf1l")) {
                this.reminderFirstSeconds = jSONObject.getInt("rtf1l");
            }
            if (jSONObject.has("rtffl")) {
                this.reminderFinalSeconds = jSONObject.getInt("rtffl");
            }
            if (jSONObject.has("ssdrmn")) {
                this.showSessionDialog = jSONObject.getBoolean("ssdrmn");
            }
            if (jSONObject.has("tarb")) {
                this.rewardBucket = jSONObject.getInt("tarb");
            }
            if (jSONObject.has("iaer")) {
                jSONObject.getBoolean("iaer");
            }
            if (jSONObject.has("iaee")) {
                jSONObject.getBoolean("iaee");
            }
            if (jSONObject.has("aeet")) {
                this.adEventTimeout = jSONObject.getInt("aeet");
            }
            if (jSONObject.has("aeev")) {
                jSONObject.getBoolean("aeev");
            }
            if (jSONObject.has("iaes")) {
                this.interAdShowEnabled = jSONObject.getBoolean("iaes");
            }
            if (jSONObject.has("chet")) {
                this.closeEventTimeout = jSONObject.getInt("chet");
            }
            if (jSONObject.has("iechsn")) {
                this.eventCloseSnEnabled = jSONObject.getBoolean("iechsn");
            }
            if (jSONObject.has("iechen")) {
                this.eventCloseEnabled = jSONObject.getBoolean("iechen");
            }
            if (jSONObject.has("ietsn")) {
                this.eventTimerSnEnabled = jSONObject.getBoolean("ietsn");
            }
            if (jSONObject.has("ieten")) {
                this.eventTimerEnabled = jSONObject.getBoolean("ieten");
            }
            if (jSONObject.has("tet")) {
                this.timerEventTimeout = jSONObject.getInt("tet");
            }
            if (jSONObject.has("iersn")) {
                this.eventRewardSnEnabled = jSONObject.getBoolean("iersn");
            }
            if (jSONObject.has("ieren")) {
                this.eventRewardEnabled = jSONObject.getBoolean("ieren");
            }
            if (jSONObject.has("ret")) {
                this.rewardEventTimeout = jSONObject.getInt("ret");
            }
            if (jSONObject.has("iedpn")) {
                this.eventDpnEnabled = jSONObject.getBoolean("iedpn");
            }
            if (jSONObject.has("isev")) {
                this.sessionEventsEnabled = jSONObject.getBoolean("isev");
            }
            if (jSONObject.has("itsc")) {
                this.timedSessionCheck = jSONObject.getBoolean("itsc");
            }
            if (jSONObject.has("afci")) {
                // afci and afcrv go into forceCloseIntValues under admon_ keys, while their _var1
                // and _var2 variants and the afcmpa pair go into stringValues; e.g.
                // {"afci":2,"afci_var1":"x"} yields admon_inter_force_close=2 and
                // admon_force_close_inter_set1="x".
                this.forceCloseIntValues.put("admon_inter_force_close", jSONObject.getInt("afci"));
            }
            HashMap hashMap = this.stringValues;
            if (jSONObject.has("afci_var1")) {
                hashMap.put("admon_force_close_inter_set1", jSONObject.getString("afci_var1"));
            }
            if (jSONObject.has("afci_var2")) {
                hashMap.put("admon_force_close_inter_set2", jSONObject.getString("afci_var2"));
            }
            if (jSONObject.has("afcrv")) {
                this.forceCloseIntValues.put("admon_w2e_force_close", jSONObject.getInt("afcrv"));
            }
            if (jSONObject.has("afcrv_var1")) {
                hashMap.put("admon_force_close_w2e_set1", jSONObject.getString("afcrv_var1"));
            }
            if (jSONObject.has("afcrv_var2")) {
                hashMap.put("admon_force_close_w2e_set2", jSONObject.getString("afcrv_var2"));
            }
            if (jSONObject.has("afcmpa_var1")) {
                hashMap.put("admon_force_close_inter_mid_set1", jSONObject.getString("afcmpa_var1"));
            }
            if (jSONObject.has("afcmpa_var2")) {
                hashMap.put("admon_force_close_inter_mid_set2", jSONObject.getString("afcmpa_var2"));
            }
            // The full JSON is logged only after every key was read without error.
            Log.d("cryptogram", "game: jsonString: ".concat(str));
        } catch (FileNotFoundException e) {
            // Only a missing file sets the static flag; the instance fields keep their previous
            // values.
            loadFailed = true;
            Log.d("cryptogram", "game: load exception file not found " + e.getMessage());
        } catch (Exception e) {
            Log.d("cryptogram", "game: load exception " + e.getMessage());
        }
    }
}
