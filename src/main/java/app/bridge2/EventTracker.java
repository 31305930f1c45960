/*
 * Every public track method hands its action name and fields to send, which builds a JSON body and
 * posts it through RequestSender. Nothing is sent until init has given RequestSender an
 * application context. Until then send only logs, so install rows that must survive that wait go
 * through trackInstallPending. init takes a context, sets RequestSender's context once and drains
 * the pending rows.
 */
package app.bridge2;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's own event tracking. Each event is a row of string fields (category, action, labels,
 * values) sent to the tracking server as one "track" form request, the reply checked by
 * ControllerResponseListener. Install rows kept pending go out at the next init.
 */
public final class EventTracker {
    public static final String TRACKING_URL = "https://track.analytics.example/tracking/rest";

    /**
     * init passes this context's application context to RequestSender; setActivity overwrites it,
     * and init fills it only while it is null.
     */
    public static Context context;
    public static Context appContext;
    public static Activity activity;
    public static final ArrayList<String[]> pendingInstalls = new ArrayList<>();

    public static void setActivity(Activity value) {
        activity = value;
        context = value;
    }

    /** Takes the first context set and sends the install rows kept pending. */
    public static void init() {
        if (context == null) {
            context = appContext != null ? appContext : activity;
        }
        // Set only once, so a later activity or init call never replaces the context requests use.
        if (RequestSender.appContext == null && context != null) {
            RequestSender.appContext = context.getApplicationContext();
        }
        ArrayList<String[]> rows;
        // Copying, then clearing, under the lock means rows queued while these are sent stay
        // pending for the next init instead of being lost or sent twice.
        synchronized (pendingInstalls) {
            rows = new ArrayList<>(pendingInstalls);
            pendingInstalls.clear();
        }
        for (String[] row : rows) {
            send("install", row);
        }
    }

    public static void track(String... fields) {
        send("event", fields);
    }

    public static void trackEvent(String... fields) {
        send("event", fields);
    }

    public static void logEvent(String... fields) {
        send("event", fields);
    }

    public static void logNotificationEvent(String... fields) {
        send("notification", fields);
    }

    public static void trackIgnite(String... fields) {
        send("ignite", fields);
    }

    public static void trackInstall(String... fields) {
        send("install", fields);
    }

    public static void trackInstallPending(String... fields) {
        synchronized (pendingInstalls) {
            pendingInstalls.add(fields);
        }
    }

    static void send(String action, String[] fields) {
        Log.d("cryptogram", "track " + action + ": " + Arrays.toString(fields));
        // Before init this drops the event after logging it, with no queueing.
        if (RequestSender.appContext == null) {
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("c", "track");
            data.put("a", action);
            // For example, track("level", "start") sends a "event" with v ["level","start"].
            data.put("v", new JSONArray(Arrays.asList(fields)));
            data.put("ts", NativeUtils.getCurrentTimeSeconds());
            HashMap<String, String> params = new HashMap<>();
            params.put("data", data.toString());
            new RequestSender(TRACKING_URL).send("track", action, params);
        } catch (Exception e) {
            Log.w("cryptogram", "track " + action + " failed: " + e);
        }
    }
}
