// Plain stand-in for the Unity Ads SDK (not served by a registry), written from the app's callers.
package com.unity3d.ads.metadata;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

/** Values set on a MetaData are kept once it is committed. */
public class MetaData {
    private static final Map<String, Object> committed = new HashMap<>();
    private final Map<String, Object> values = new HashMap<>();

    public MetaData(Context context) {
    }

    public boolean set(String key, Object value) {
        values.put(key, value);
        return true;
    }

    public void commit() {
        committed.putAll(values);
    }

    public static Object getCommitted(String key) {
        return committed.get(key);
    }
}
