// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package variants

// The consent layer to show
enum class UcLayerType {
    FIRST_LAYER,
    SECOND_LAYER
}
