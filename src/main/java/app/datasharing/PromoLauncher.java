/*
 * Holds shared static state for cross-promotion and reports promotion activity both to event
 * tracking and to the Flutter side. launchOrInstall opens a registered app if it is installed, or
 * its store page if not, and logs which path it took. dispatchParams sends view parameters to
 * Flutter once enabled is true and keeps only the first set while it is false. reportTaskState
 * sends task progress to Flutter and keeps taskPhases and runningPackages in step with each phase.
 */
package app.datasharing;

import android.content.Context;
import android.content.Intent;

import app.bridge2.EventTracker;
import app.bridge2.NativeUtils;
import app.flutter.FlutterBridge;

import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

public abstract class PromoLauncher {
    /**
     * Maps a package name to a label that becomes the suffix of the logged event name.
     */
    public static HashMap installedPackages = new HashMap();
    public static boolean installed = false;
    public static boolean enabled = false;
    /**
     * Receives only the first params given to dispatchParams while enabled is false.
     */
    public static JSONObject pendingParams = null;
    public static String promoSource = "";
    public static final HashSet runningPackages = new HashSet();
    public static final HashMap taskPhases = new HashMap();

    /**
     * Returns false only when the package has no entry in installedPackages. It returns true even
     * when no launch intent exists and nothing is opened. A label of "x" logs "gp_installed_x" or
     * "gp_fallback_x".
     */
    public static boolean launchOrInstall(String packageName, String source) {
        if (!installedPackages.containsKey(packageName)) {
            return false;
        }
        if (NativeUtils.isPackageInstalled(packageName)) {
            logPromoEvent("gp_installed_" + ((String) installedPackages.get(packageName)), source, "modal", "1", packageName);
            Intent launchIntentForPackage = NativeUtils.appContext.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntentForPackage != null) {
                startActivitySafe(NativeUtils.appContext, launchIntentForPackage);
            }
        } else {
            logPromoEvent("gp_fallback_" + ((String) installedPackages.get(packageName)), source, "modal", "1", packageName);
            NativeUtils.openUrl("market://details?id=" + packageName);
        }
        return true;
    }

    public static void dispatchParams(JSONObject params) {
        try {
            // While disabled, later calls are dropped for as long as pendingParams is non-null.
            if (!enabled) {
                if (pendingParams == null) {
                    pendingParams = params;
                }
                return;
            }
            JSONObject message = new JSONObject();
            message.put("route", "pspn");
            message.put("controller", "dtignite");
            message.put("action", "view");
            message.put("viewParams", params);
            // Any JSON or bridge exception is swallowed, so the caller is never told that the send
            // failed.
            FlutterBridge.sendOrQueueMessage(message.toString());
        } catch (Exception ignored) {
        }
    }

    public static void logPromoEvent(String event, String source, String placement, String value, String packageName) {
        EventTracker.logEvent("Xpromo", "sti_v2", event, source, placement, value, packageName, "", "");
    }

    /**
     * The bookkeeping below runs even if building or sending the message failed, because it sits
     * outside the try.
     */
    public static void reportTaskState(int phase, int progress, String taskId, String packageName) {
        try {
            JSONObject stateInfo = new JSONObject();
            stateInfo.put("taskId", taskId);
            stateInfo.put("packageName", packageName);
            stateInfo.put("phase", phase);
            stateInfo.put("progress", progress);
            JSONObject message = new JSONObject();
            message.put("route", "pspn");
            message.put("controller", "dtignite");
            message.put("action", "update");
            message.put("stateInfo", stateInfo);
            FlutterBridge.sendOrQueueMessage(message.toString());
        } catch (Exception ignored) {
        }
        HashMap hashMap = taskPhases;
        // Phases 0 and 1 record the latest phase for the package. Phases 2 and 3 end tracking by
        // removing it from both collections. Any other phase is only sent.
        if (phase == 0 || phase == 1) {
            hashMap.put(packageName, Integer.valueOf(phase));
        }
        if (phase == 2 || phase == 3) {
            HashSet hashSet = runningPackages;
            hashSet.remove(packageName);
            String.join(":", hashSet);
            hashMap.remove(packageName);
        }
    }

    /**
     * A null intent is ignored after logging. The context must accept startActivity from wherever
     * this is called.
     */
    public static void startActivitySafe(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
