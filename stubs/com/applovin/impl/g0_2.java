// Stand-in for AppLovin's non-public type that the CMP wrapper's form step receives (another SDK version), under the app's renamed name.
package com.applovin.impl;

/** Passed to the CMP wrapper's form step; the stand-in keeps no state. */
public class g0_2 {
}
