// Plain stand-in for the Mintegral SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.mbridge.msdk.out;

import android.graphics.drawable.Drawable;

/** A native campaign with plain text assets and no images or video. */
public class Campaign {
    private final String unitId;

    public Campaign(String unitId) {
        this.unitId = unitId;
    }

    public String getAppName() {
        return "Stand-in ad";
    }

    public String getAppDesc() {
        return "Stand-in ad for " + unitId;
    }

    public String getAdCall() {
        return "Open";
    }

    public String getIconUrl() {
        return "";
    }

    public String getImageUrl() {
        return "";
    }

    public Drawable getIconDrawable() {
        return null;
    }

    public Drawable getBigDrawable() {
        return null;
    }

    public double getRating() {
        return 0.0;
    }

    public int getVideoLength() {
        return 0;
    }
}
