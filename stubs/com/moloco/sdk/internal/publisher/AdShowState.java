// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's calls and those of the SDK copies it carries.
package com.moloco.sdk.internal.publisher;

import com.moloco.sdk.internal.AdRequest;
import com.moloco.sdk.internal.ortb.model.ChartboostAdapter;
import com.moloco.sdk.publisher.MolocoAd;

public interface AdShowState {
    void onAdResolved(AdRequest adRequest, ChartboostAdapter adResponse);

    void onAdShown(MolocoAd ad, long timestamp, ChartboostAdapter adResponse);
}
