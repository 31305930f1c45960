package app.events;

import android.view.View;

import com.facebook.appevents.suggestedevents.PredictionHistoryManager;

/**
 * The prediction history of clicked views (path id to predicted event), kept by the Facebook SDK.
 */
public final class ResultCallback {
    private ResultCallback() {
    }

    public static String pathIdOf(View view, String buttonText) {
        return PredictionHistoryManager.getPathID(view, buttonText);
    }

    public static void addPrediction(String pathId, String predictedEvent) {
        PredictionHistoryManager.addPrediction(pathId, predictedEvent);
    }

    public static String queryEvent(String pathId) {
        return PredictionHistoryManager.queryEvent(pathId);
    }
}
