/*
 * Builds GMA-domain errors for two ad-request failures, a missing query and an attempt to show an
 * ad that has not loaded. Each factory packs the placement id, the query id and the message it
 * built into the argument array.
 */
package com.unity3d.scar.adapter.common;

import adrequest.AdRequestInfo;

/**
 * A custom class for errors related to the GMA version of SCAR.
 */
public final class GmaAdError extends h {

    public GmaAdError(Enum errorCode, String errorMessage, Object[] args) {
        super(errorCode, errorMessage, args);
    }

    /**
     * Both factories order the arguments as placement id, query id, then message, so any code that
     * reads args by position treats the two errors alike.
     */
    public static GmaAdError queryNotFoundError(AdRequestInfo adRequestInfo) {
        String errorMsg = androidx.compose.runtime.a_2.C("Missing queryInfoMetadata for ad ",
                adRequestInfo.placementId);
        return new GmaAdError(b.QUERY_NOT_FOUND_ERROR, errorMsg,
                new Object[] {adRequestInfo.placementId, adRequestInfo.queryId, errorMsg});
    }

    public static GmaAdError adNotLoadedError(AdRequestInfo adRequestInfo) {
        String errorMsg = androidx.compose.runtime.a_2.C(
                "Cannot show ad that is not loaded for placement ", adRequestInfo.placementId);
        return new GmaAdError(b.AD_NOT_LOADED_ERROR, errorMsg,
                new Object[] {adRequestInfo.placementId, adRequestInfo.queryId, errorMsg});
    }

    /**
     * Every GmaAdError reports the fixed domain "GMA", whichever factory created it.
     */
    @Override
    public String getDomain() {
        return "GMA";
    }
}
