// Plain stand-in for an internal class of the PubMatic SDK (not served by the registry); called members only.
package com.pubmatic.sdk.common.cache;

import android.content.Context;

public class POBCacheManager {
    public interface ProfileResultListener {
        void onProfileResult(boolean success);
    }

    /** Whether the last profile fetch succeeded; the stand-in fetches nothing. */
    public boolean profileLoaded;

    public static void b(POBCacheManager manager, Context context, boolean success) {
        manager.profileLoaded = success;
    }
}
