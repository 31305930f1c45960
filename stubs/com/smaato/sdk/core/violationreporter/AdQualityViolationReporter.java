// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.core.violationreporter;

/** The stand-in sends no reports. */
public class AdQualityViolationReporter {
    public static void a(AdQualityViolationReporter reporter, String violation) {
    }
}
