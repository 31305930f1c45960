// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.video.vast.buildlight;

/** The result of building a VAST ad. */
public class VastResult {
}
