// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.core.ub;

/** An ad markup kept for a unified bid. */
public class AdMarkup {
}
