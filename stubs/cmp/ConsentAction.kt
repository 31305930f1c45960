// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package cmp

/** A layer action the CMP tracks. */
enum class ConsentAction {
    ACCEPT_ALL_FIRST_LAYER,
    DENY_ALL_FIRST_LAYER,
    SAVE_FIRST_LAYER,
    ACCEPT_ALL_SECOND_LAYER,
    DENY_ALL_SECOND_LAYER,
    SAVE_SECOND_LAYER
}
