package data

/** What the game reports about the player, read by the ad rules (kind 16 of EventHandler). */
class ApplicationData {
    var currScreen: String = ""
    var previousScreen: String = ""
    var label: String = ""
    var isPopup: Boolean = false
    var soundOn: Boolean = false
    var isPayer: Boolean = false
    var daysSinceLastPurchase: Int = 0
    var calendarDay: Int = 0
    var buildNumber: Int = 0
    var session: SessionStats = SessionStats()
    var counters: Counters = Counters()
    var words: WordStats = WordStats()
    var puzzle: PuzzleInfo = PuzzleInfo()
}
