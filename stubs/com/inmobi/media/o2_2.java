// Plain stand-in for an internal class of the InMobi SDK (not served by the registry); called members only.
package com.inmobi.media;

/** A component of the SDK that its deferred web view steps are handed; the stand-in holds nothing. */
public class o2_2 {
}
