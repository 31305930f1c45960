package app.handlers2

import app.download.Logger2

/**
 * Holds the object that a callback reports to; kind says which (1: the DalvaVel managers' tracker,
 * 0: set through target, as the audio controller and task runners do).
 */
class MediationManager(@JvmField var target: Any?, @JvmField val kind: Int) {
    constructor() : this(null, 0)

    companion object {
        /** The EvtaVio poller's report that its placement's ad became available, at this eCPM. */
        @JvmStatic
        fun reportAudioLoaded(cpm: Float) {
            Logger2.debug("Audio:", "EvtaVio: ad available, estimated eCPM $cpm")
        }

        /** The EvtaVio poller's report that its placement's ad is no longer available. */
        @JvmStatic
        fun reportAudioLoadFailure() {
            Logger2.debug("Audio:", "EvtaVio: ad no longer available")
        }
    }
}
