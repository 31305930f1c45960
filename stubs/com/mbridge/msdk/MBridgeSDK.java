// Plain stand-in for the Mintegral SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.mbridge.msdk;

import android.content.Context;
import com.mbridge.msdk.out.SDKInitStatusListener;
import java.util.HashMap;
import java.util.Map;

/** An init answers success at once. */
public class MBridgeSDK {
    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> config, Context context, SDKInitStatusListener listener) {
        if (listener != null) {
            listener.onInitSuccess();
        }
    }
}
