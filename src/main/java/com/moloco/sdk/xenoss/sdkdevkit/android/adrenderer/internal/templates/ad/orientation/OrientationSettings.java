/*
 * Immutable pair of an orientation code and a flag saying whether orientation may change, with
 * equality, hashing and text form built from both fields; AdWebView seeds its orientation flow
 * with the no-argument default.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.orientation;

import android.support.v4.media.c_2;

import w.f;

public final class OrientationSettings {
    public final int orientation;
    public final boolean allowOrientationChange;

    public OrientationSettings(int i, boolean z) {
        g.a_2.t(i, "orientation");
        this.orientation = i;
        this.allowOrientationChange = z;
    }

    public OrientationSettings() {
        // The default is orientation 3 with changes allowed, so any two default instances compare
        // equal.
        this(3, true);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OrientationSettings)) {
            return false;
        }
        OrientationSettings orientationSettings = (OrientationSettings) other;
        return this.orientation == orientationSettings.orientation && this.allowOrientationChange == orientationSettings.allowOrientationChange;
    }

    @Override
    public final int hashCode() {
        // Uses the same two fields as equals, so equal instances hash alike: the orientation term
        // is multiplied by 31 and 1 is added only when changes are allowed.
        return (f.b(this.orientation) * 31) + (this.allowOrientationChange ? 1 : 0);
    }

    @Override
    public final String toString() {
        return c_2.s(new StringBuilder("OrientationSettings(orientation=")
                .append(com.google.android.gms.measurement.internal.a_2.D(this.orientation)).append(", allowOrientationChange="),
                this.allowOrientationChange, ')');
    }
}
