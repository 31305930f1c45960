// Plain stand-in for the consent platform SDK's non-public type (not served by a registry), written from the app's callers.
package c7

/** The SDK's CCPA service, which the app only passes along. */
class a_2
