package app.events;

import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.appevents.InternalAppEventsLogger;
import com.facebook.appevents.suggestedevents.FeatureExtractor;
import com.facebook.appevents.suggestedevents.SuggestedEventsManager;
import com.facebook.internal.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Features of a clicked view and what is done with its predicted event: a click whose path was
 * predicted before is handled from the history; a production event is logged, an event only
 * eligible for prediction is reported to the app's suggested_events edge.
 */
public final class DayDataSerializer {
    private DayDataSerializer() {
    }

    public static float[] denseFeatures(String appName, JSONObject viewData) {
        return FeatureExtractor.getDenseFeatures(viewData, appName);
    }

    public static String textFeature(String buttonText, String screenName, String appName) {
        return FeatureExtractor.getTextFeature(buttonText, screenName, appName);
    }

    /** True when pathId was predicted before; a prediction other than "other" is processed again. */
    public static boolean wasHandled(String pathId, final String buttonText) {
        final String predictedEvent = ResultCallback.queryEvent(pathId);
        if (predictedEvent == null) {
            return false;
        }
        if (!predictedEvent.equals("other")) {
            Utility.runOnNonUiThread(() -> processPrediction(predictedEvent, buttonText, new float[0]));
        }
        return true;
    }

    public static void processPrediction(String predictedEvent, String buttonText, float[] denseFeatures) {
        if (SuggestedEventsManager.isProductionEvents$facebook_core_release(predictedEvent)) {
            new InternalAppEventsLogger(FacebookSdk.getApplicationContext()).logEventFromSE(predictedEvent, buttonText);
        } else if (SuggestedEventsManager.isEligibleEvents$facebook_core_release(predictedEvent)) {
            Bundle params = new Bundle();
            try {
                params.putString("event_name", predictedEvent);
                JSONObject metadata = new JSONObject();
                StringBuilder dense = new StringBuilder();
                for (float f : denseFeatures) {
                    if (dense.length() > 0) {
                        dense.append(',');
                    }
                    dense.append(f);
                }
                metadata.put("dense", dense.toString());
                metadata.put("button_text", buttonText);
                params.putString("metadata", metadata.toString());
                GraphRequest request = GraphRequest.Companion.newPostRequestWithBundle(
                        null, FacebookSdk.getApplicationId() + "/suggested_events", params, null);
                request.executeAndWait();
            } catch (JSONException e) {
                // Nothing is sent without its metadata.
            }
        }
    }
}
