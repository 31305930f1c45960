package app.actions

/** A category of the first layer with its entries. */
class ActionCategory(val name: String, val actions: List<*>, val description: String?)
