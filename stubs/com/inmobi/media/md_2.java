// Plain stand-in for an internal class of the InMobi SDK (not served by the registry); called members only.
package com.inmobi.media;

/** A type of the SDK the bundled code hands around; the stand-in holds nothing. */
public class md_2 {
}
