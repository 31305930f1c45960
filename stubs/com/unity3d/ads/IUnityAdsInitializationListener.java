// Plain stand-in for the Unity Ads SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
