package data

/** startTime is in seconds; time is the game's own puzzle time. */
class PuzzleInfo {
    var number: Int = -1
    var type: String = ""
    var leftWords: Int = -1
    var startTime: Long = 0
    var time: Int = 0
    var thresholdReached: Boolean = false
}
