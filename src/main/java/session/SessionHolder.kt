package session

/** The phase state of SessionState.phaseState: saved and loaded with it, set by VelnoRioManager. */
class SessionHolder {
    @JvmField
    var currentPhase: Int = 0

    @JvmField
    var previousPhase: Int = 0

    @JvmField
    var phaseLogicToRun: Int = -1
}
