// Plain stand-in for the BidMachine SDK class of this name (not served by a registry), written from the app's callers: no network.
package io.bidmachine;

import java.util.HashMap;
import java.util.Map;

public final class CustomParams {
    private final Map<String, String> params = new HashMap<>();

    public CustomParams addParam(String key, String value) {
        params.put(key, value);
        return this;
    }
}
