// Plain stand-in for an InMobi SDK internal class (not served by a registry); called members only.
package com.inmobi.media;

/** A component of the SDK the bundled code hands to its timed tasks; the stand-in holds nothing. */
public class f5_2 {
}
