package ui.banner

/** The kind of a consent banner button, which picks its label and what a tap does. */
enum class ButtonType {
    ACCEPT_ALL,
    DENY_ALL,
    OK,
    SAVE,
    MORE
}
