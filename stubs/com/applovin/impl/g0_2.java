// Stand-in for AppLovin's non-public consent-flow owner (another SDK version), under the app's renamed name.
package com.applovin.impl;

/** Passed to the CMP's form step; the stand-in keeps no state. */
public class g0_2 {
}
