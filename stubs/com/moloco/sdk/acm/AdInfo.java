// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's calls and those of the SDK copies it carries.
package com.moloco.sdk.acm;

/** The ad a metric is about. */
public final class AdInfo {
    public final String adUnitId;

    public AdInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
