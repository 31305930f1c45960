// Plain stand-in for the Unity Ads SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.unity3d.services.banners;

public final class BannerErrorInfo {
    public final String errorMessage;

    public BannerErrorInfo(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
