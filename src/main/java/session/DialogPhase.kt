/*
 * The two phases of a dialog: idle or showing.
 */
package session

enum class DialogPhase {
    IDLE,
    SHOWING
}
