package app.threadlocal

/** A label of the consent layers. */
class TextLabel(val text: String)
