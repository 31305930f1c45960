// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package n8

/** Where the first layer's logo sits. */
enum class f { START, CENTER, END }
