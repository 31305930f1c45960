package audio2

import app.audio.ads.AdAvailabilityPoller

/**
 * The audio controller's periodic job (adTimeoutJob, every 10 s while the app is resumed): one
 * EvtaVio availability poll, which reports only a change of availability to the mediation.
 */
internal fun AdAvailabilityPollJob(@Suppress("UNUSED_PARAMETER") controller: AudioController): suspend () -> Unit = {
    AdAvailabilityPoller(1, null).invokeSuspend(Unit)
}
