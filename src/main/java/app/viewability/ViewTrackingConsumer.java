/*
 * Adapts one of three static callbacks to the Consumer interface. The view is held from
 * construction, and the accepted value is routed according to type.
 */
package app.viewability;

import android.view.View;

import com.smaato.sdk.core.mvvm.model.imagead.ImageAdContentView;
import com.smaato.sdk.core.mvvm.model.om.OMTrackingRemoteSource;
import com.smaato.sdk.core.openmeasurement.ViewabilityTracker;
import com.smaato.sdk.core.util.fi.Consumer;

public final class ViewTrackingConsumer implements Consumer {
    // Selects which callback the accepted value is forwarded to.
    public final int type;
    public final View view;

    public ViewTrackingConsumer(View view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public void accept(Object obj) {
        // Types 0 and 1 cast the value to ViewabilityTracker; every other type, negatives
        // included, casts it to View.OnClickListener, so a value of the wrong kind throws
        // ClassCastException.
        switch (type) {
            case 0:
                OMTrackingRemoteSource.b(view, (ViewabilityTracker) obj);
                return;
            case 1:
                OMTrackingRemoteSource.a(view, (ViewabilityTracker) obj);
                return;
            default:
                ImageAdContentView.a(view, (View.OnClickListener) obj);
                return;
        }
    }
}
