// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.drm;

public class f {
    /** The provisioning response for request; the stand-in opens no DRM session, so it keeps nothing. */
    public void onProvisionResponse(Object request, Object response) {
    }

    /** The key response for request; the stand-in opens no DRM session, so it keeps nothing. */
    public void onKeyResponse(Object request, Object response) {
    }
}
