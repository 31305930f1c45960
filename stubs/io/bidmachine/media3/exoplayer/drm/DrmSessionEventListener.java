// Plain stand-in for BidMachine's copy of media3's DrmSessionEventListener (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.drm;

public interface DrmSessionEventListener {
    void onDrmSessionAcquired(int windowIndex, Object mediaPeriodId, int state);

    final class EventDispatcher {
        public final int windowIndex;
        public final Object mediaPeriodId;

        public EventDispatcher(int windowIndex, Object mediaPeriodId) {
            this.windowIndex = windowIndex;
            this.mediaPeriodId = mediaPeriodId;
        }

        /** Tells the listener that a DRM session was acquired in the given state. */
        public static void f(EventDispatcher dispatcher, DrmSessionEventListener listener, int state) {
            listener.onDrmSessionAcquired(dispatcher.windowIndex, dispatcher.mediaPeriodId, state);
        }

        /** A DRM session manager error; the stand-in has no DRM, so it tells nothing. */
        public static void c(EventDispatcher dispatcher, DrmSessionEventListener listener, Exception error) {
        }

        /** Tells the listeners that keys were restored; the stand-in dispatcher has no listeners. */
        public void drmKeysRestored() {
        }

        /** Tells the listeners that keys were removed; the stand-in dispatcher has no listeners. */
        public void drmKeysRemoved() {
        }

        /** Tells the listeners that keys were loaded; the stand-in dispatcher has no listeners. */
        public void drmKeysLoaded() {
        }
    }
}
