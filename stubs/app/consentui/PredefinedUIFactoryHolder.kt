// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package app.consentui

/** Holds the SDK's factory of its predefined consent layers; the stand-in builds no view. */
class PredefinedUIFactoryHolder
