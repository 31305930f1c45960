/*
 * Retries a notification-click tracking event until the Flutter side is ready. The timer runs for
 * 20000 ms with a tick every 2000 ms, and each tick and the finish call trackClick. The first call
 * made while FlutterBridge.isInitialized sends the event, sets clicked and cancels the timer. If
 * the bridge is still not ready when onFinish runs, nothing is sent.
 */
package app.admon;

import android.os.CountDownTimer;
import android.util.Log;

import app.bridge2.EventTracker;
import app.flutter.FlutterBridge;

public final class ClickTrackingTimer extends CountDownTimer {
    /**
     * Once this is true, later ticks or a later onFinish send nothing, so the event goes out at
     * most once.
     */
    public boolean clicked = false;
    public final String notifId;
    public final String trackingCampaign;
    public final String trackingLabel;
    public final String trackingSlot;
    public final String trackingSource;

    public ClickTrackingTimer(String str, String str2, String str3, String str4, String str5) {
        super(20000L, 2000L);
        this.notifId = str;
        this.trackingSource = str2;
        this.trackingCampaign = str3;
        this.trackingSlot = str4;
        this.trackingLabel = str5;
    }

    public final void trackClick() {
        if (!this.clicked) {
            if (FlutterBridge.isInitialized) {
                Log.i("cryptogram", "notif: Tracking notif click:" + this.notifId);
                EventTracker.trackEvent(this.trackingSource, "click", this.trackingCampaign, this.notifId, this.trackingSlot, this.trackingLabel, "", "1", "");
                this.clicked = true;
                cancel();
            }
        }
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        trackClick();
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long j) {
        trackClick();
    }
}
