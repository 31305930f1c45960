package app.consent8

import layout.LinkClickEvent

/** The consent dialog's controller: shows what a click on a first-layer link asks for, and closes the dialog. */
interface ConsentDialogController {
    fun show(event: LinkClickEvent)

    fun dismiss()
}
