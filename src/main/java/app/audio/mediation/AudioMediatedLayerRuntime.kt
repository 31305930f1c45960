/*
 * Holds nine tuning values for the audio mediated layer, read from one colon-separated runtime
 * string. parseRuntime splits the text, converts each field in place and logs every value under
 * the companion's tag. toString joins the current values back with colons. The fields keep their
 * zero or empty-list defaults until a parse assigns them, and a parse that fails partway leaves
 * the earlier fields already overwritten.
 */
package app.audio.mediation

import app.download.Logger2 as Logger

class AudioMediatedLayerRuntime {
    /**
     * Built from the first field split on underscores, so "1_2" gives [1, 2]; an empty first field
     * throws on toInt and parseRuntime returns false.
     */
    var sdkInitSwitch: List<Int> = emptyList()
    var soundCheckLimit: Int = 0
    var impressionCountFromOdeeo: Int = 0
    var odeeoCPMMultiplier: Double = 0.0
    var destroyCount: Int = 0
    var retryOnLoadFailSwitch: Int = 0
    var evtaVioRetrySwitch: Int = 0
    var minCPMEvtaVio: Double = 0.0
    var mediationLogicSwitch: Int = 0

    override fun toString(): String {
        // The list prints in bracketed form, so [1, 2] appears as "[1, 2]" rather than in the
        // underscore form the parser reads.
        return sdkInitSwitch.toString() +
                ":" + soundCheckLimit.toString() +
                ":" + impressionCountFromOdeeo.toString() +
                ":" + odeeoCPMMultiplier.toString() +
                ":" + destroyCount.toString() +
                ":" + retryOnLoadFailSwitch.toString() +
                ":" + evtaVioRetrySwitch.toString() +
                ":" + minCPMEvtaVio.toString() +
                ":" + mediationLogicSwitch.toString()
    }

    /**
     * Parses nine colon-separated fields in declared order. For example "1_2:3:5:1.5:2:1:0:0.8:1"
     * gives sdkInitSwitch [1, 2], soundCheckLimit 3, odeeoCPMMultiplier 1.5 and minCPMEvtaVio
     * 0.8. Fields beyond the ninth are ignored.
     */
    fun parseRuntime(runtimeData: String): Boolean {
        try {
            val parsedString = runtimeData.split(":")
            // Checked before any assignment, so input with fewer than nine parts, such as "1:2",
            // returns false with every field unchanged.
            if (parsedString.size < 9) {
                return false
            }

            // Fields are assigned one at a time in declared order: a bad fifth value such as "x"
            // throws after four fields are stored, and the rest keep their old values.
            sdkInitSwitch = parsedString[0].split("_").map { it.toInt() }
            soundCheckLimit = parsedString[1].toInt()
            impressionCountFromOdeeo = parsedString[2].toInt()
            odeeoCPMMultiplier = parsedString[3].toDouble()
            destroyCount = parsedString[4].toInt()
            retryOnLoadFailSwitch = parsedString[5].toInt()
            evtaVioRetrySwitch = parsedString[6].toInt()
            minCPMEvtaVio = parsedString[7].toDouble()
            mediationLogicSwitch = parsedString[8].toInt()

            Logger.debug(logTag, "AudioMediatedLayer: Runtime: sdkInitSwitch " + sdkInitSwitch.toString())
            Logger.debug(logTag, "AudioMediatedLayer: Runtime: soundCheckLimit " + soundCheckLimit.toString())
            Logger.debug(logTag, "AudioMediatedLayer: Runtime: impressionCountFromOdeeo " + impressionCountFromOdeeo.toString())
            Logger.debug(logTag, "AudioMediatedLayer: Runtime: odeeoCPMMultiplier " + odeeoCPMMultiplier.toString())
            Logger.debug(logTag, "AudioMediatedLayer: Runtime: destroyCount " + destroyCount.toString())
            Logger.debug(logTag, "AudioMediatedLayer: Runtime: retryOnLoadFailSwitch " + retryOnLoadFailSwitch.toString())
            Logger.debug(logTag, "AudioMediatedLayer: Runtime: evtaVioRetrySwitch " + evtaVioRetrySwitch.toString())
            Logger.debug(logTag, "AudioMediatedLayer: Runtime: minCPMEvtaVio " + minCPMEvtaVio.toString())
            Logger.debug(logTag, "AudioMediatedLayer: Runtime: mediationLogicSwitch " + mediationLogicSwitch.toString())
        } catch (exception: Exception) {
            Logger.errorWithException(
                "Audio:",
                "AudioMediatedLayer: Could not parse runtime of Audio Mediated Layer Runtime",
                exception
            )
            return false
        }
        return true
    }

    companion object {
        private val logTag = "Audio: Feature:"
    }
}
