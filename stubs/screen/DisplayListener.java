// Stand-in for BidMachine's media3 copy's display listener of the video frame release helper (not served by the
// registry), under the app's renamed name; called members only.
package screen;

import android.view.Display;

/** Hears the default display, or null when there is none. */
public interface DisplayListener {
    void b(Display display);
}
