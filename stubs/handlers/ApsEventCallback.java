// Stand-in for the first-frame event of the analytics collector of BidMachine's bundled media3
// (ExoPlayer) copy, non-public and not served by the registry, under the app's renamed name: the
// event EventTask kind 3 posts. The stand-in's analytics listeners have no first-frame member, so
// telling one records nothing.
package handlers;

import io.bidmachine.media3.common.util.ListenerSet;
import player.AnalyticsBus;

public final class ApsEventCallback implements ListenerSet.Event<Object> {
    public final AnalyticsBus.EventTime eventTime;
    /** The output the frame was rendered to. */
    public final Object output;
    public final long renderTimeMs;

    public ApsEventCallback(AnalyticsBus.EventTime eventTime, Object output, long renderTimeMs) {
        this.eventTime = eventTime;
        this.output = output;
        this.renderTimeMs = renderTimeMs;
    }

    @Override
    public void invoke(Object listener) {
    }
}
