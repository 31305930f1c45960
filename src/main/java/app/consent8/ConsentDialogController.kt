package app.consent8

import layout.LinkClickEvent

/** Shows what a click on a first-layer link asks for. */
fun interface ConsentDialogController {
    fun show(event: LinkClickEvent)
}
