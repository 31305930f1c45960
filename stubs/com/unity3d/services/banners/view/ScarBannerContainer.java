// Plain stand-in for an internal class of the Unity Ads SDK (not served by the registry); called members only.
package com.unity3d.services.banners.view;

/** The stand-in runs no SDK work, so the tasks it posts do nothing. */
public class ScarBannerContainer {
    public static void a(ScarBannerContainer container) {
    }
}
