/*
 * Reads the Play install referrer when the referrer client connects, splits it into UTM fields and
 * extra values from a JSON utm_content, and schedules delayed tracking. handleReferrer first
 * points RequestSender, GameConfig and EventTracker at the shared appContext and loads the
 * GameConfig. It picks "install", or "react" when a session id already exists. It reports the
 * install at once through AppUtils.trackInstall, then schedules an InstallTrackingTask after 30
 * seconds and, for a "ref" term with content, a RefCodeValidationTask. The referrerClient field
 * and the static appContext must be set before the service answers.
 */
package app.bridge2;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import app.admon.GameConfig;
import app.interstitial.AppUtils;

public final class InstallReferrerHandler implements InstallReferrerStateListener {
    /**
     * InstallTrackingTask reads this again when it runs, so it must stay set after this handler
     * returns.
     */
    public static Context appContext;
    public InstallReferrerClient referrerClient;

    /**
     * RefCodeValidationTask reads its sessionId when it fires, so it must be loaded before then.
     */
    public static GameConfig config;

    // called once the connection to the referrer service is set up
    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        switch (responseCode) {
            case InstallReferrerResponse.OK:
                try {
                    Log.v("cryptogram", "InstallReferrer connected");
                    // Handling runs only when the referrer call succeeds.
                    ReferrerDetails response = referrerClient.getInstallReferrer();
                    handleReferrer(response);
                    // Ends the connection after the single read, in the RemoteException path as
                    // well.
                    referrerClient.endConnection();
                } catch (RemoteException e) {
                    referrerClient.endConnection();
                    return;
                }
                break;

            case InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                Log.w("cryptogram", "InstallReferrer not supported");
                break;

            case InstallReferrerResponse.SERVICE_UNAVAILABLE:
                Log.w("cryptogram", "Unable to connect to the service");
                break;

            default:
                Log.w("cryptogram", "responseCode not found.");

        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {

    }

    public void handleReferrer(ReferrerDetails response) {
        String utmSource = "unknown";
        String utmMedium = "";
        String utmTerm = "";
        String utmContent = "";
        String utmCampaign = "";
        String fb = "";
        String nonce = "";
        String tParam = "";
        String appName = "";
        String rawReferrer = "";
        String timestamps = "";
        // Stays "install" unless the loaded config already has a session id, or if loading the
        // config throws.
        String event = "install";

        rawReferrer = response.getInstallReferrer();
        // Both values are in seconds and are joined as click_install below; for example 1000 and
        // 1060 give "1000_1060".
        long referrerClickTime = response.getReferrerClickTimestampSeconds();
        long appInstallTime = response.getInstallBeginTimestampSeconds();

        //converting timestamps to strings
        timestamps = referrerClickTime + "_" + appInstallTime;
        try {
            RequestSender.appContext = appContext;
            GameConfig.appContext = appContext;
            EventTracker.context = appContext;
            config = GameConfig.getInstance();
            EventTracker.init();
            if (!config.sessionId.equals("")) {
                event = "react";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (rawReferrer != null) {
                // Decoding comes before splitting, so an encoded & or = inside a value also acts
                // as a separator.
                String referrerStr = URLDecoder.decode(rawReferrer, "UTF-8");
                Log.d("cryptogram", "install referrer data: referrer decoded: " + referrerStr);
                String[] individualValue = referrerStr.split("&");
                HashMap<String, String> parsedKeyValue = new HashMap<>();

                for (int i = 0; i < individualValue.length; i++) {
                    // A piece without "=" throws on index 1 and is skipped; "a=b=c" keeps only
                    // "b"; a repeated key keeps its last value.
                    String[] customValue = individualValue[i].split("=");
                    try {
                        parsedKeyValue.put(customValue[0], customValue[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Keys absent from the referrer keep their defaults: "unknown" for source and
                // empty strings for the rest.
                if (parsedKeyValue.containsKey("utm_source")) {
                    utmSource = parsedKeyValue.get("utm_source");
                }
                if (parsedKeyValue.containsKey("utm_medium")) {
                    utmMedium = parsedKeyValue.get("utm_medium");
                }
                if (parsedKeyValue.containsKey("utm_term")) {
                    utmTerm = parsedKeyValue.get("utm_term");
                }
                if (parsedKeyValue.containsKey("utm_content")) {
                    utmContent = parsedKeyValue.get("utm_content");
                }
                if (parsedKeyValue.containsKey("utm_campaign")) {
                    utmCampaign = parsedKeyValue.get("utm_campaign");
                }
                if (utmTerm != null && utmTerm.equals("ref") && utmContent != null && !utmContent.equals("")) {
                    // The ref-code check waits 30 seconds with no session id and 10 seconds with
                    // one.
                    int delay = config.sessionId.equals("") ? 30000 : 10000;
                    new Timer().schedule(new RefCodeValidationTask(this, utmContent), delay);
                }
            }
            try {
                // utm_content may itself be JSON; plain text, or the empty default when there is
                // no referrer, throws here and leaves app, t, data and nonce empty.
                JSONObject jsonObject = new JSONObject(utmContent);
                if (jsonObject.has("app")) {
                    appName = jsonObject.optString("app");
                }
                if (jsonObject.has("t")) {
                    tParam = jsonObject.optString("t");
                }
                if (jsonObject.has("source")) {
                    // source holds a nested JSON string whose data and nonce are read; if it fails
                    // to parse, app and t are still kept.
                    String source = jsonObject.optString("source");
                    try {
                        jsonObject = new JSONObject(source);
                        if (jsonObject.has("data")) {
                            fb = jsonObject.optString("data");
                        }
                        if (jsonObject.has("nonce")) {
                            nonce = jsonObject.optString("nonce");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppUtils.trackInstall(event, utmSource, utmMedium, utmTerm, utmContent, utmCampaign);
            Log.i("cryptogram", "Install info:" + event + ";" + utmSource + ";" + utmMedium + ";" + utmTerm + ";" + utmContent + ";" + utmCampaign);
            final String finalEvent = event;
            final String finalUtmSource = utmSource;
            final String finalUtmMedium = utmMedium;
            final String finalUtmContent = utmContent;
            final String finalUtmCampaign = utmCampaign;
            final String finalTimestamps = timestamps;
            final String finalFb = fb;
            final String finalNonce = nonce;
            final String finalTParam = tParam;
            final String finalAppName = appName;

            final Context context = appContext;
            // Runs on a java.util.Timer thread after 30 seconds, receiving the parsed values in
            // this argument order.
            new Timer().schedule(new InstallTrackingTask(context, finalEvent, finalUtmSource, finalUtmMedium, finalUtmContent, finalUtmCampaign, finalTimestamps, finalFb, finalNonce, finalTParam, finalAppName), 30000);

        } catch (UnsupportedEncodingException e) {
            // Only the URL decoding raises this, so on failure the install is neither tracked nor
            // scheduled.
            AppUtils.recordException(e);
            e.printStackTrace();
        }
    }
}
