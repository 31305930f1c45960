package ads.mediation2;

import android.app.Activity;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ActivityHolder {

    public static final Lazy lazyValue$delegate = LazyKt.lazy(ActivityHolder::new);
    /** The holder itself, for callers that read it as a field. */
    public static final ActivityHolder lazyValue = (ActivityHolder) lazyValue$delegate.getValue();
    /** The lazy holder, for callers that read it by this name. */
    public static final Lazy scope = lazyValue$delegate;
    public Activity activity;
    public Class activityClass;

    /** The one holder, made on first use. */
    public static ActivityHolder getInstance() {
        return (ActivityHolder) lazyValue$delegate.getValue();
    }

    public static ActivityHolder get() {
        return getInstance();
    }

    public static ActivityHolder instance() {
        return getInstance();
    }

    public static ActivityHolder current() {
        return getInstance();
    }

    public static ActivityHolder getCurrentOrLastActivity() {
        return getInstance();
    }

    /** The rewarded backfill placement, which the interstitial placements can also hold. */
    public static String backfillPlacementName() {
        return "RV_BACKFILL";
    }

    // The same field under the names the callers read it by.
    public final Activity getCurrentActivity() {
        return this.activity;
    }

    public final Activity getMActivity() {
        return this.activity;
    }

    public final Activity getContext() {
        return this.activity;
    }

    /**
     * Returns the field as it stands. It may be null until something assigns it.
     */
    public final Activity getActivity() {
        return this.activity;
    }
}
