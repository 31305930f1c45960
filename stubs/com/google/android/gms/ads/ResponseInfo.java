// Plain stand-in for the Google Mobile Ads SDK class of this name (not served by the registry): the members the app calls, no network.
package com.google.android.gms.ads;

public class ResponseInfo {
    private final String responseId;
    private final AdapterResponseInfo loadedAdapterResponseInfo;

    public ResponseInfo(String responseId, AdapterResponseInfo loadedAdapterResponseInfo) {
        this.responseId = responseId;
        this.loadedAdapterResponseInfo = loadedAdapterResponseInfo;
    }

    public String getResponseId() {
        return responseId;
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return loadedAdapterResponseInfo;
    }

    /** The response as JSON, as the SDK gives it: its id and no adapter responses (no mediation here). */
    @Override
    public String toString() {
        try {
            return new org.json.JSONObject().put("Response ID", String.valueOf(responseId))
                    .put("Adapter Responses", new org.json.JSONArray()).toString();
        } catch (org.json.JSONException e) {
            return "{}";
        }
    }
}
