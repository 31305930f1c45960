// Plain stand-in for an internal class of the Chartboost SDK (not served by the registry); called members only.
package com.chartboost.sdk.impl;

/** The stand-in holds no ad, so the deferred step it runs does nothing. */
public class cd_2 {
    public void b() {
    }
}
