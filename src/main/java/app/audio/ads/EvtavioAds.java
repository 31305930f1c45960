package app.audio.ads;

import kotlinx.coroutines.Job;

import app.download.CoroutineLauncher;

import app.download.Logger2;

import kotlinx.coroutines.CoroutineScope;

import com.evtavio.sdk.EvtavioPlugin;
import com.evtavio.sdk.interfaces.managers.IEvtavioCallback;

/**
 * EvtaVio ads implementation: wraps EvtavioPlugin SDK.
 */
public final class EvtavioAds {
    /**
     * Holds the current poller job. startPolling replaces it, so only one poller runs at a time.
     */
    public static Job pollingJob;
    /**
     * Last reported state. It starts false, so a first poll that finds no ad reports nothing.
     */
    public static boolean adAvailable;
    /**
     * Set by the caching mediation's initialize once it has launched the SDK setup, so a repeated
     * call returns early.
     */
    public static boolean initialized;

    /**
     * Get current ad availability.
     */
    public static final boolean isAdAvailable() {
        return adAvailable;
    }

    /**
     * Set ad availability.
     */
    public static final void setAdAvailable(boolean available) {
        adAvailable = available;
    }

    /**
     * Get a new EvtaVio callback instance.
     */
    public static final IEvtavioCallback getCallback() {
        return createCallback();
    }

    /**
     * Start ad availability polling.
     * Cancels any running poll job and runs AdAvailabilityPoller with a 10s interval.
     */
    public static final void startPolling() {
        Job job = pollingJob;
        if (job != null) {
            // Cancelling first keeps only one poller running when startPolling is called
            // repeatedly.
            job.cancel(null);
        }
        CoroutineScope scope = CoroutineLauncher.scope;
        pollingJob = CoroutineLauncher.launchPeriodic(new AdAvailabilityPoller(1, null), 10_000L, new com.renlarix.sdk.b(2));
    }

    /**
     * Get estimated eCPM from Evtavio SDK.
     */
    public static float getEstimatedCpm() {
        try {
            EvtavioPlugin plugin = EvtavioPlugin.Companion.getInstance();
            // Any exception here returns 0.0f. That includes a null result from getAdEcpm, which
            // fails on getValue.
            return plugin.getAdEcpm("skippable_320x50").getValue();
        } catch (Exception e) {
            Logger2.errorWithException(
                    "Audio:", "EvtaVio: exception in getEstimatedCpm:", e);
            return 0.0f;
        }
    }

    public static IEvtavioCallback createCallback() {
        return new EvtavioAdCallback();
    }
}
