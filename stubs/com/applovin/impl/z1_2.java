// Stand-in for AppLovin's non-public event tracker (another SDK version), under the app's renamed name.
package com.applovin.impl;

import org.json.JSONObject;

/** The tracker's send step; the stand-in sends nothing (no network). */
public class z1_2 {
    /** Sends [body] for [type] to [url]: dropped by the stand-in. */
    public static void a(z1_2 tracker, String url, y1_2 type, JSONObject body) {
    }
}
