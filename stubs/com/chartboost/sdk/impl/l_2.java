// Plain stand-in for an internal class of the Chartboost SDK (not served by the registry); called members only.
package com.chartboost.sdk.impl;

/** The full-screen ad an activity shows. */
public class l_2 {
}
