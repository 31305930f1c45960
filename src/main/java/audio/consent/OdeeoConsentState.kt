package audio.consent

/**
 * Whether the Odeeo do-not-sell choice has been passed to the SDK in this process.
 */
object OdeeoConsentState {
    var isConsentSet = false
}
