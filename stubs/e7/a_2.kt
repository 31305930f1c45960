// Plain stand-in for the consent platform SDK's non-public type (not served by a registry), written from the app's callers.
package e7

/** The SDK's device storage, which the app only passes along. */
class a_2
