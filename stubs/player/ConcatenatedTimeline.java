// Plain stand-in for the playlist timeline of the ExoPlayer of BidMachine's media3 copy (not served by the registry), under the name the app's build gave it: the playlist items' timelines one after the other; called members only.
package player;

public final class ConcatenatedTimeline extends Timeline {
    public final Timeline[] timelines;

    public ConcatenatedTimeline(Timeline[] timelines) {
        this.timelines = timelines;
    }

    @Override
    public boolean isEmpty() {
        for (Timeline timeline : timelines) {
            if (!timeline.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
