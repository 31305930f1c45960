// Plain stand-in for an internal class of the BidMachine rendering SDK (not served by the registry); called members only.
package io.bidmachine.rendering.model;

public class PrivacySheetParams {
}
