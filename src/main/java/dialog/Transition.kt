/*
 * The direction passed to ConsentDialog.Animator.animate, which calls onEnd for both.
 */
package dialog

enum class Transition {
    ENTER,
    EXIT
}
