package ads.mediation2;

import android.app.Activity;

import app.ads.callbacks.Initializer;
import app.core.Logger2;
import app.sdk.util.SdkHelpersKt;

public final class ActivityHolder {

    public static final Logger2 lazyValue$delegate = SdkHelpersKt.createLazy(new Initializer(11));
    public Activity activity;
    public Class activityClass;

    /**
     * Returns the field as it stands. It may be null until something assigns it.
     */
    public final Activity getActivity() {
        return this.activity;
    }
}
