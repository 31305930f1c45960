package data

/** Session times are in seconds. */
class SessionStats {
    var tag: String = ""
    var firstSessionTime: Long = 0
    var lastSessionTime: Long = 0
    var coinsGranted: Int = 0
}
