// Plain stand-in for the Mintegral SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A load from a bid answers one campaign for the unit asked. */
public class MBBidNativeHandler {
    private final String unitId;
    private NativeListener.NativeAdListener listener;

    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        Object unit = properties.get("unit_id");
        this.unitId = unit != null ? unit.toString() : "";
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("placement_id", placementId);
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public void bidLoad(String token) {
        if (listener != null) {
            listener.onAdLoaded(Collections.singletonList(new Campaign(unitId)), 0);
        }
    }

    public void registerView(View view, Campaign campaign) {
        registerView(view, Collections.singletonList(view), campaign);
    }

    public void registerView(View view, List<View> clickableViews, Campaign campaign) {
        if (listener != null) {
            listener.onLoggingImpression(0);
        }
    }

    public void bidRelease() {
        listener = null;
    }
}
