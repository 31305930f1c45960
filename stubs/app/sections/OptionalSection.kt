// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package app.sections

/** A layer's optional section; it counts as present only when it has content. */
class OptionalSection(val content: Any?)
