// Stand-in for AppLovin's non-public mediation internals, under the app's renamed name (the served
// applovin-sdk 13.1.0 has no com.applovin.impl.mediation.h); called members only.
package com.applovin.impl.mediation;

/** A part of the mediation service's ad loads that its deferred steps carry. */
public class h {
}
