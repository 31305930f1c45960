package dialogs

/** The consent dialog on screen and the callback waiting for its result. */
class DialogHost {
    var callback: Any? = null
    var dialog: Any? = null
}
