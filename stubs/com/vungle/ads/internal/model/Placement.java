// Plain stand-in for an internal class of the Vungle SDK (not served by the registry); called members only.
package com.vungle.ads.internal.model;

/** A placement of the SDK's configuration. */
public class Placement {
}
