package audio2

import app.download.Logger2

/**
 * The runtime of audio ads surfacing ("admon_audio_var1" or "_var2"): its switch and the payer,
 * puzzle and calendar-day thresholds the feature checks, and the UI switches [AudioController]
 * reads. The fields are ":"-separated in declared order, lists "_"-joined, for example
 * "1:0_1:20:3:2:0_1:1".
 */
class AudioSurfacingRuntime {
    /** 1 lets the feature on. */
    var adSwitch = 0
    /** Payer (index 0) and non-payer (index 1) switches; 1 lets that group have audio ads. */
    var payerFlag = ArrayList<Int>()
    /** The puzzle number a user must have reached. */
    var puzzleCompletionThreshold = 0
    /** The calendar day a user must have reached. */
    var calendarDay = 0
    /** The UI type used when a request names none, if AUDIO_AD_UI lists it. */
    var fallbackSwitch = -1
    /** Keyword checks for returning users (index 0) and new users (index 1). */
    var screenSwitch: List<Int> = emptyList()
    /** The consent choice handed to Odeeo. */
    var uiSwitch = 0

    override fun toString(): String =
        "$adSwitch:$payerFlag:$puzzleCompletionThreshold:$calendarDay:$fallbackSwitch:$screenSwitch:$uiSwitch"

    /** Fields before a failing one keep their new values; false when the runtime is short or bad. */
    fun parseRuntime(runtimeData: String): Boolean {
        try {
            val fields = runtimeData.split(":")
            if (fields.size < 7) {
                return false
            }
            adSwitch = fields[0].toInt()
            payerFlag = ArrayList(fields[1].split("_").map { it.toInt() })
            puzzleCompletionThreshold = fields[2].toInt()
            calendarDay = fields[3].toInt()
            fallbackSwitch = fields[4].toInt()
            screenSwitch = fields[5].split("_").map { it.toInt() }
            uiSwitch = fields[6].toInt()
        } catch (e: Exception) {
            Logger2.errorWithException("Audio: Feature:", "AudioSurfacing: Could not parse runtime of Audio Surfacing", e)
            return false
        }
        return true
    }
}
