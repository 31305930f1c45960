// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.core.dnsbasedresource;

import java.util.Map;

/** Picks the cached resource entries that hold the given key. */
public class VersionBasedDnsResourceCache {
    public static boolean c(String key, Map entry) {
        return entry.containsKey(key);
    }
}
