// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.core.ub;

/** The id of a unified bid. */
public class UbId {
}
