// Plain stand-in for the Amazon Publisher Services (APS) SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.amazon.device.ads;

public enum DTBAdNetwork {
    GOOGLE_AD_MANAGER, ADMOB, AD_GENERATION, IRON_SOURCE, MAX, NIMBUS, OTHER
}
