// Plain stand-in for the audio sink of BidMachine's media3 copy (not served by the registry): the shared state of its asynchronous audio-track releases; called members only.
package io.bidmachine.media3.exoplayer.audio;

import android.media.AudioTrack;
import android.os.Handler;
import io.bidmachine.media3.common.util.ConditionVariable;
import java.util.concurrent.ExecutorService;

public final class DefaultAudioSink {
    /** Guards the release executor and the pending release count. */
    public static final Object releaseLock = new Object();
    /** Audio-track releases started and not finished yet. */
    public static int pendingReleaseCount;
    /** Runs the releases; shut down and cleared when the last one finishes. */
    public static ExecutorService releaseExecutor;

    /** A step the sink posts for its audio track; the stand-in plays no audio, so there is nothing to do. */
    public static void c(DefaultAudioSink sink) {
    }

    /** One asynchronous release: the track is released, then the waiters are let go and the count goes down. */
    public static void a(AudioTrack track, AudioSink.Listener listener, Handler handler, AudioSink.AudioTrackConfig config, ConditionVariable released) {
        try {
            track.flush();
            track.release();
        } finally {
            released.open();
            synchronized (releaseLock) {
                pendingReleaseCount--;
                if (pendingReleaseCount == 0 && releaseExecutor != null) {
                    releaseExecutor.shutdown();
                    releaseExecutor = null;
                }
            }
        }
    }
}
