// Plain stand-in for an internal class of the Unity Ads SDK (not served by the registry); called members only.
package com.unity3d.ads;

public interface IUnityAdsTokenListener {
    void onUnityAdsTokenReady(String token);
}
