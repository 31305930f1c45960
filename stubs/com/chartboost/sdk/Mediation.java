// Plain stand-in for the Chartboost SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.chartboost.sdk;

public final class Mediation {
    public final String mediationType;
    public final String libraryVersion;
    public final String adapterVersion;

    public Mediation(String mediationType, String libraryVersion, String adapterVersion) {
        this.mediationType = mediationType;
        this.libraryVersion = libraryVersion;
        this.adapterVersion = adapterVersion;
    }
}
