// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's calls and those of the SDK copies it carries.
package com.moloco.sdk.internal.ortb.model;

/** The markup of one bid's ad. */
public final class ChartboostAdapter {
    public final String adm;

    public ChartboostAdapter(String adm) {
        this.adm = adm;
    }
}
