// Stand-in for the video-input-format event of the analytics collector of BidMachine's bundled media3 (ExoPlayer) copy: the event DispatchRunnable kind 10 posts. The stand-in's analytics listeners have no such member, so telling one records nothing, non-public and not served by the registry, under the app's renamed name; called members only.
package compliance;

import io.bidmachine.media3.common.Format;
import io.bidmachine.media3.common.util.ListenerSet;
import io.bidmachine.media3.exoplayer.DecoderReuseEvaluation;
import player.AnalyticsBus;

public final class ComplianceWrapper implements ListenerSet.Event<Object> {
    public final AnalyticsBus.EventTime eventTime;
    public final Format format;
    public final DecoderReuseEvaluation decoderReuseEvaluation;

    public ComplianceWrapper(AnalyticsBus.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        this.eventTime = eventTime;
        this.format = format;
        this.decoderReuseEvaluation = decoderReuseEvaluation;
    }

    @Override
    public void invoke(Object listener) {
    }
}
