// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.video.vast.vastplayer;

/** No video plays, so closing has nothing to stop. */
public class VastVideoPlayer {
    public void onCloseClicked() {
    }
}
