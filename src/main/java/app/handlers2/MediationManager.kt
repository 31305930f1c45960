package app.handlers2

/**
 * Holds the object that a callback reports to; kind says which (1: the DalvaVel managers' tracker,
 * 0: set through target, as the audio controller and task runners do).
 */
class MediationManager(@JvmField var target: Any?, @JvmField val kind: Int) {
    constructor() : this(null, 0)
}
