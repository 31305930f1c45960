// Plain stand-in for an internal class of the InMobi SDK (not served by the registry); called members only.
package com.inmobi.media;

/** A listener of the SDK's internal task; the stand-in calls it with nothing. */
public class z6_2 {
}
