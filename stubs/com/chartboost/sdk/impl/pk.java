// Plain stand-in for an internal class of the Chartboost SDK (not served by the registry); called members only.
package com.chartboost.sdk.impl;

/** The stand-in runs no SDK work, so the task it posts does nothing. */
public class pk {
    public static void i(pk self) {
    }
}
