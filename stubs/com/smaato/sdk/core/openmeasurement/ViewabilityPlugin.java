// Plain stand-in for the Smaato SDK's viewability plugin type (not served by a registry); called members only.
package com.smaato.sdk.core.openmeasurement;

/** A viewability measurement plugin. */
public interface ViewabilityPlugin {
}
