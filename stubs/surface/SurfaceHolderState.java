// Plain stand-in for the spherical surface view state of the ExoPlayer copy bundled with BidMachine (not served by the registry), under the name the app's build gave it: its surface texture, the surface made from it and the listeners told of a new surface; called members only.
package surface;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import java.util.concurrent.CopyOnWriteArrayList;
import player.SurfaceListener;

public final class SurfaceHolderState {
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public final CopyOnWriteArrayList<SurfaceListener> listeners = new CopyOnWriteArrayList<>();
}
