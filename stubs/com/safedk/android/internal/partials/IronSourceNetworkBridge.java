// Plain stand-in for the SafeDK bridge class of this name (not served by a registry), written from the app's calls.
package com.safedk.android.internal.partials;

import org.json.JSONException;
import org.json.JSONObject;

/** Passes each call straight to the platform. */
public final class IronSourceNetworkBridge {
    private IronSourceNetworkBridge() {
    }

    public static JSONObject jsonObjectInit(String json) throws JSONException {
        return new JSONObject(json);
    }
}
