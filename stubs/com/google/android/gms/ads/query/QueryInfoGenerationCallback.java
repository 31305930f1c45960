// Plain stand-in for the Google Mobile Ads SDK class of this name (not served by the registry): the members the app overrides.
package com.google.android.gms.ads.query;

/** Hears how a query-info generation ended. */
public abstract class QueryInfoGenerationCallback {
    public void onFailure(String errorMessage) {
    }

    public void onSuccess(QueryInfo queryInfo) {
    }
}
