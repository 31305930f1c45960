package app.admon

import ads.mediation2.AdmonMediation
import `in`.mellavo.cryptogram.DartSide

/** Dart's start of the ads for the tests here: launch, channel ready, session info, then waits for the mediation's start-up. */
internal fun DartSide.startMediationFromDart(): DartSide {
    launch()
    call("dartChannelInitialized", "{}")
    call("adsManager", """{"action":"updateSessionInfo","d":"{\"hasConsent\":true,\"installTimestamp\":1700000000000,\"userPuzzleNum\":3}"}""")
    waitUntil(20) { AdmonMediation.getInstance().initialized }
    return this
}

/** Idles the main looper until check holds (the mediation's game events run on its IO coroutines). */
internal fun awaitMediation(check: () -> Boolean): Boolean = waitUntil(5, check)
