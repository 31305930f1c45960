// Plain stand-in for an internal class of the Chartboost SDK (not served by the registry); called members only.
package com.chartboost.sdk.impl;

/** The stand-in runs no SDK work, so the task it posts does nothing. */
public class d_2 {
    public static void a(d_2 self) {
    }

    public static void a(com.chartboost.sdk.ads.Ad ad, d_2 self, String location, String message) {
    }
}
