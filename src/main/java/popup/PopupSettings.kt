package popup

/**
 * Popup pacing read from the remote config.
 */
class PopupSettings {
    var popupShownPuzzleGap: Int = 0
    var numW2eDoneFromPopupForDay: Int = 0
}
