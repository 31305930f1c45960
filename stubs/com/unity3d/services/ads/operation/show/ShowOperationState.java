// Plain stand-in for an internal class of the Unity Ads SDK (not served by the registry); called members only.
package com.unity3d.services.ads.operation.show;

import com.unity3d.ads.UnityAds;

/** The stand-in runs no SDK work, so the tasks it posts do nothing. */
public class ShowOperationState {
    public static void a(ShowOperationState state) {
    }

    public static void b(ShowOperationState state, String placementId) {
    }

    public static void d(ShowOperationState state, UnityAds.UnityAdsShowCompletionState completion) {
    }
}
