package ads.mediation2

/**
 * Whether rewarded backfill (an interstitial unit shown on the RV_BACKFILL placement) is blocked
 * now; nothing blocks it until a runtime sets [blocked].
 */
class BackfillState {
    @JvmField
    var blocked = false

    val isBlocked: Boolean
        get() = blocked
}

/** The holder of the backfill state, under the names the interstitial paths read it by. */
class BackfillHolder {
    val current = BackfillState()

    val status: BackfillState
        get() = current
}

/**
 * The rewarded session cap that limits backfill: while [enabled], level 1 allows backfill until
 * 3 have been shown this session ([counter]), level 2 and above allow none.
 */
class SessionCap {
    @JvmField
    var enabled = false

    @JvmField
    var level = 0

    val counter = Counter()

    val active: Boolean
        get() = enabled

    val session: Counter
        get() = counter

    class Counter {
        @JvmField
        var count = 0

        val shownCount: Int
            get() = count
    }
}
