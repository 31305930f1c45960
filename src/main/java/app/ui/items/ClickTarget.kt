package app.ui.items

/** A list item that can be looked up and selected by its [name]. */
open class ClickTarget(@JvmField val name: String)
