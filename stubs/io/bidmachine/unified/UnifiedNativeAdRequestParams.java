// Plain stand-in for the BidMachine SDK class of this name (not served by a registry), written from the calls of the SDK copies the app carries.
package io.bidmachine.unified;

public interface UnifiedNativeAdRequestParams extends UnifiedAdRequestParams {
}
