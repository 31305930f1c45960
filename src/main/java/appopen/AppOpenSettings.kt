package appopen

/**
 * App-open ad settings read from the remote config ("appOpen..." keys).
 */
class AppOpenSettings {
    var label: String = ""
    var puzzleGap: Int = 0
    var trackingFlag: Int = -1
    var trackingFraction: Double = 0.0
}
