/*
 * Acts as a dialog click listener that forwards the geolocation permission callback, the stored
 * string, the dialog and the clicked button index to a static Ua_2 method picked by mode.
 */
package app.dispatch3;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import com.inmobi.media.Ua_2;

/** Forwards a geolocation dialog click to one of two Ua_2 handlers chosen by mode. */
public final class ClickDispatcher implements DialogInterface.OnClickListener {
    public final int mode;
    public final GeolocationPermissions.Callback callback;
    public final String text;

    public ClickDispatcher(GeolocationPermissions.Callback callback, String url, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.text = url;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Mode 0 goes to Ua_2.a; every other mode goes to Ua_2.b.
        switch (mode) {
            case 0 -> Ua_2.a(callback, text, dialogInterface, i);
            default -> Ua_2.b(callback, text, dialogInterface, i);
        }
    }
}
