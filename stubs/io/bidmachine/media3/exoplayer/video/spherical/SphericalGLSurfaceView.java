// Plain stand-in for the spherical surface view of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.video.spherical;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class SphericalGLSurfaceView {
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    /** A new surface texture is ready: its surface replaces the old one, which is then released. */
    public static void b(SphericalGLSurfaceView view, SurfaceTexture surfaceTexture) {
        SurfaceTexture oldTexture = view.surfaceTexture;
        Surface oldSurface = view.surface;
        view.surfaceTexture = surfaceTexture;
        view.surface = new Surface(surfaceTexture);
        if (oldTexture != null) {
            oldTexture.release();
        }
        if (oldSurface != null) {
            oldSurface.release();
        }
    }

    /** The view is detached: its surface and texture are released and cleared. */
    public static void a(SphericalGLSurfaceView view) {
        if (view.surfaceTexture != null) {
            view.surfaceTexture.release();
        }
        if (view.surface != null) {
            view.surface.release();
        }
        view.surfaceTexture = null;
        view.surface = null;
    }
}
