// Plain stand-in for an internal class of the Vungle SDK (not served by the registry); called members only.
package com.vungle.ads.internal.model;

/** The ad markup and assets the SDK received; the stand-in receives none. */
public class AdPayload {
}
