// Plain stand-in for the OMID partner build used by the in-house SDK (not served by any registry):
// only the members the app calls, no measurement.
package com.iab.omid.library.crackletech.adsession.media

import com.iab.omid.library.crackletech.adsession.AdSession

enum class InteractionType { CLICK }

class MediaEvents private constructor() {
    fun start(duration: Float, mediaPlayerVolume: Float) {}
    fun firstQuartile() {}
    fun midpoint() {}
    fun thirdQuartile() {}
    fun complete() {}
    fun pause() {}
    fun resume() {}
    fun skipped() {}
    fun volumeChange(mediaPlayerVolume: Float) {}
    fun adUserInteraction(interactionType: InteractionType) {}

    companion object {
        @JvmStatic
        fun createMediaEvents(session: AdSession) = MediaEvents()
    }
}
