package app.mediation3

import app.brivitra.DalvaVelManager

/**
 * The end of a post-bid (DalvaVel) round, as the load-failure callback reports it once no load of
 * the request is pending, for the format's decision unit key.
 */
internal class DalvaVelRoundState(private val session: DalvaVelManager) {

    /** No network filled the round: the format's unit is requested again through its mediation. */
    fun t(adUnitKey: String) {
        session.decisionMaker.requestAd(adUnitKey, "dalvavel_no_fill")
    }

    /** A network failed while another one won: the winner is kept and the unit stops loading. */
    fun u(adUnitKey: String) {
        session.decisionMaker.getAdUnit(adUnitKey)?.loadInProgress = false
    }
}

/** The round state of the session, read when its last pending load has answered. */
internal val DalvaVelManager.state: DalvaVelRoundState
    get() = DalvaVelRoundState(this)
