// Plain stand-in for an internal class of the Vungle SDK (not served by the registry); called members only.
package com.vungle.ads.internal.downloader;

/** Downloads the SDK's scripts and ad assets; the stand-in downloads nothing. */
public interface Downloader {
}
