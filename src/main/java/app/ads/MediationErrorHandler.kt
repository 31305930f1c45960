/*
 * Maps an integer kind to one of 29 fixed callbacks plus a fallback. Most kinds take an Exception
 * and log it with a fixed category and message through Logger2. Some look up an ad unit by id in
 * the AdDecisionMaker singleton and return a Boolean, and the rest convert or pass through their
 * argument. Each instance holds one kind, so every invoke runs the same branch. An argument of the
 * wrong type throws ClassCastException at that branch's cast.
 */
package app.ads

import app.mediation2.AdDecisionMaker
import app.download.Logger2
import app.historical.CrashesData
import com.renlarix.sdk.AdController
import com.renlarix.sdk.network.model.AdmMediaType

// Callbacks selected by [kind]: error loggers, ad unit state checks and small converters.
class MediationErrorHandler(private val kind: Int) : (Any?) -> Any? {
    /**
     * Returns what the chosen branch yields: the logger call's result for logging kinds, or a
     * Boolean, String, Iterator or the argument itself for the others.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val p1 = p1 as Exception
            Logger2.errorWithException(
                messageCategory = "Mediation: Max:",
                message = "Could not schedule interstitial initialization",
                exception = p1
            )
        }
        // Kind 1 returns the Sequence's iterator so the caller can walk it element by element.
        1 -> run { val p1 = p1 as Sequence<*>
p1.iterator() }
        // Kind 2 returns its argument unchanged and kind 3 is a null test; both accept any
        // argument, including null.
        2 -> p1
        3 -> p1 == null
        4 -> {
            val p1 = p1 as Exception
            Logger2.errorWithException(
                messageCategory = "Mediation: Max:",
                message = "Could not schedule retrying load",
                exception = p1
            )
        }
        5 -> {
            val p1 = p1 as Exception
            Logger2.errorWithException(
                messageCategory = "Mediation: Max:",
                message = "Could not schedule retrying load",
                exception = p1
            )
        }
        6 -> {
            val p1 = p1 as Exception
            Logger2.errorWithException(
                messageCategory = "Feature:",
                message = "Could not schedule grant approved from force close",
                exception = p1
            )
        }
        7 -> {
            val p1 = p1 as Exception
            Logger2.errorWithException(
                messageCategory = "Feature:",
                message = "Could not schedule force close of ad",
                exception = p1
            )
        }
        // Kinds 8 to 10 pass no exception object to the logger; only the exception's toString
        // text, appended to the message, is logged by this call.
        8 -> {
            val p1 = p1 as Exception
            Logger2.error(
                messageCategory = "Feature:",
                message = "forceCloseButton: ForceCloseController: exception while " +
                        "scheduling grant approval ad on force close $p1"
            )
        }
        9 -> {
            val p1 = p1 as Exception
            Logger2.error(
                messageCategory = "Feature:",
                message = "forceCloseButton: ForceCloseController: exception while " +
                        "scheduling force close timer reached ad on force close $p1"
            )
        }
        10 -> {
            val p1 = p1 as Exception
            Logger2.error(
                messageCategory = "Feature:",
                message = "forceCloseButton: ForceCloseController: exception while " +
                        "scheduling x buttons how call$p1"
            )
        }
        // Kind 11 renders the crash count as decimal text, so a count of 3 becomes "3".
        11 -> run { val it = p1 as CrashesData; it.crashesCount.toString() }
        // True when no ad unit matches the id or the match is not loaded; only a found, loaded
        // unit gives false. Kinds 16, 17 and 19 repeat this exact test.
        12 -> run { val it = AdDecisionMaker.getInstance().findAdUnit(p1 as String); !(it != null && it.isLoaded) }
        13 -> {
            val p1 = p1 as Exception
            Logger2.errorWithException(
                messageCategory = "Audio:",
                message = "EvtaVio: error in ad availability polling job:",
                exception = p1
            )
        }
        14 -> {
            val p1 = p1 as Exception
            Logger2.errorWithException(
                messageCategory = "AdmonMediation:",
                message = "Failed to force sync tracking on app pause",
                exception = p1
            )
        }
        15 -> {
            val p1 = p1 as Exception
            Logger2.errorWithException(
                messageCategory = "AdmonMediation:",
                message = "Failed to force sync tracking on app resume",
                exception = p1
            )
        }
        16 -> run { val it = AdDecisionMaker.getInstance().findAdUnit(p1 as String); !(it != null && it.isLoaded) }
        17 -> run { val it = AdDecisionMaker.getInstance().findAdUnit(p1 as String); !(it != null && it.isLoaded) }
        // Unlike its neighbours, kind 18 is true only when a unit is found and its priority equals
        // 3; a missing unit gives false.
        18 -> run { val it = AdDecisionMaker.getInstance().findAdUnit(p1 as String); it != null && it.priority == 3 }
        19 -> run { val it = AdDecisionMaker.getInstance().findAdUnit(p1 as String); !(it != null && it.isLoaded) }
        20 -> {
            val p1 = p1 as Exception
            Logger2.errorWithException(
                messageCategory = "Feature:",
                message = "Could not schedule UID fallback for Audio ads to initialize",
                exception = p1
            )
        }
        // Formats one byte as two lowercase hex digits, with negative bytes shown unsigned: 10
        // gives "0a" and -1 gives "ff".
        21 -> run { val it = p1 as Byte; "%02x".format(it) }
        22 -> {
            val p1 = p1 as Exception
            Logger2.errorWithException(
                messageCategory = "Mediation: Max:",
                message = "Could not send request to fetch from server",
                exception = p1
            )
        }
        23 -> {
            val p1 = p1 as Exception
            Logger2.errorWithException(
                messageCategory = "Mediation: Max:",
                message = "Could not send request to download file",
                exception = p1
            )
        }
        // Kinds 24 and 25 only cast to Exception and return Unit, so any other argument throws
        // ClassCastException.
        24 -> run { val p1 = p1 as Exception }
        25 -> run { val p1 = p1 as Exception }
        26 -> {
            val p1 = p1 as Exception
            Logger2.errorWithException(
                messageCategory = "Util:",
                message = "Tracking: Failed to save tracking data",
                exception = p1
            )
        }
        27 -> {
            val p1 = p1 as Exception
            Logger2.errorWithException(
                messageCategory = "Util:",
                message = "Tracking: Scheduled sync failed",
                exception = p1
            )
        }
        28 -> {
            val p1 = p1 as Exception
            Logger2.errorWithException(
                messageCategory = "Util:",
                message = "Tracking: TrackingSyncManager: Failed to handle sync response",
                exception = p1
            )
        }
        else -> run { val it = p1 as AdmMediaType; AdController.d(it) }
    }
}
