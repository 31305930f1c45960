// Plain stand-in for the Mintegral SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.mbridge.msdk.out;

/** A preload by token answers loaded for the unit asked. */
public class MBSplashHandler {
    private final MBridgeIds ids;
    private MBSplashLoadListener loadListener;
    private MBSplashShowListener showListener;

    public MBSplashHandler(String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setSplashLoadListener(MBSplashLoadListener listener) {
        this.loadListener = listener;
    }

    public void preLoadByToken(String token) {
        if (loadListener != null) {
            loadListener.onLoadSuccessed(ids, 1);
        }
    }

    public void setSplashShowListener(MBSplashShowListener listener) {
        this.showListener = listener;
    }

    public void show(android.view.ViewGroup group) {
        if (showListener != null) {
            showListener.onShowSuccessed(ids);
            showListener.onDismiss(ids, 1);
        }
    }
}
