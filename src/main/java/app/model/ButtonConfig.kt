package app.model

/** One button of a dialog the offer page asks for: its label and the script it runs when tapped. */
class ButtonConfig(val name: String?, val script: String?)
