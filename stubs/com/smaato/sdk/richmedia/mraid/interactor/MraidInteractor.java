// Plain stand-in for the Smaato SDK's MRAID interactor (not served by a registry); called members only.
package com.smaato.sdk.richmedia.mraid.interactor;

import com.smaato.sdk.richmedia.mraid.dataprovider.MraidAppOrientation;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidAudioVolumeLevel;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidExposureProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidLocationProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidOrientationProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidStateMachineFactory;
import com.smaato.sdk.richmedia.mraid.dataprovider.PlacementType;

/**
 * Pushes MRAID property values to the ad's page through its callback. The stand-in has no page, so
 * no push reaches one.
 */
public class MraidInteractor {
    /** The receiver of the pushed values (the ad's page). */
    public interface Callback {
    }

    public static void b(MraidAppOrientation value, Callback callback) {
    }

    public static void j(MraidOrientationProperties value, Callback callback) {
    }

    public static void n(MraidLocationProperties value, Callback callback) {
    }

    public static void q(MraidExposureProperties value, Callback callback) {
    }

    public static void u(MraidAudioVolumeLevel value, Callback callback) {
    }

    public static void x(PlacementType value, Callback callback) {
    }

    public static void y(MraidStateMachineFactory.State value, Callback callback) {
    }
}
