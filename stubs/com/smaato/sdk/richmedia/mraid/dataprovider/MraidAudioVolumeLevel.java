// Plain stand-in for the Smaato SDK's MRAID property type (not served by a registry); called members only.
package com.smaato.sdk.richmedia.mraid.dataprovider;

/** An MRAID property value that the SDK pushes to the ad's page. */
public class MraidAudioVolumeLevel {
}
