// Plain stand-in for the Smaato SDK's viewability tracker type (not served by a registry); called members only.
package com.smaato.sdk.core.openmeasurement;

/** Measures an ad view's viewability. */
public interface ViewabilityTracker {
}
