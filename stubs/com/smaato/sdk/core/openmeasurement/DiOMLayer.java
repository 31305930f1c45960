// Plain stand-in for the Smaato SDK's open-measurement module (not served by a registry); called members only.
package com.smaato.sdk.core.openmeasurement;

import com.smaato.sdk.core.di.DiRegistry;

/** Registers a viewability plugin; the stand-in registry holds nothing, so nothing is added. */
public class DiOMLayer {
    public static void a(DiRegistry diRegistry, ViewabilityPlugin plugin) {
    }
}
