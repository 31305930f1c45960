package app.playback

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * Two counters the multi-mediation tracker keeps. Kind 7 is the audio mediation data of
 * "-AudioMediationData.json": counter is audioAdPuzzleGap, toggle is numAudioSeenOnAPuzzle (the
 * two fields the pause saves). For memory tracking, counter is the under-sampling rate and toggle
 * the view switch ("amtus").
 */
class PopupSettings(val kind: Int) {
    var counter: Int = 0
    var toggle: Int = 0

    /** Only the keys present are applied. */
    fun parse(json: JsonObject) {
        json["audioAdPuzzleGap"]?.jsonPrimitive?.intOrNull?.let { counter = it }
        json["numAudioSeenOnAPuzzle"]?.jsonPrimitive?.intOrNull?.let { toggle = it }
    }
}
