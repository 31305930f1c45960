// Plain stand-in for the Unity Ads SDK class of this name (not served by the registry); the app only names the type.
package com.unity3d.services.ads.gmascar.handlers;

/** The handler a SCAR ad load reports to; the stand-in loads nothing, so it hears nothing. */
public class ScarRewardedAdHandler {
}
