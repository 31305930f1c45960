// Stand-in for the player of BidMachine's repackaged media3 (not served by the registry), under the app's renamed name; called members only.
package playback

import tracks.TrackParameters
import tracks.TrackParametersBuilder

/** Holds the track-selection parameters; the stand-in plays nothing. */
class PlaybackEngineImpl {
    private var trackParameters = TrackParameters(TrackParametersBuilder(null))

    fun getTrackParameters(): TrackParameters = trackParameters

    fun setTrackParameters(parameters: TrackParameters) {
        trackParameters = parameters
    }
}
