// Plain stand-in for the consent platform SDK's shared UI parts (not served by a registry), written from the app's callers.
package consent2

/** What a banner's layers are shown in; the layer manager is created with it. */
class UiContext
