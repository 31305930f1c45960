// Stand-in for AppLovin's non-public event type (another SDK version), under the app's renamed name.
package com.applovin.impl;

/** One tracked event type; the stand-in names none. */
public class y1_2 {
}
