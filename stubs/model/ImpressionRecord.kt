// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package model

/** A link in a consent layer's HTML text, handed to the link's click listener: where it leads. */
class ImpressionRecord(val url: String)
