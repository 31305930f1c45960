package app.payers

/**
 * Runtime of the payer RV cool-down: the install-age gate, the switches, and per purchase-day
 * bucket (one list entry per bucket) the RV caps, model thresholds and extra caps with rewards.
 */
class CoolDownRuntime {
    var minDaysFromInstall = 0
    var dSModelSwitch = 0
    var additionalCapSwitch = 0
    var purchaseDiffDays: List<Int> = emptyList()
    var baseRVCaps: List<Int> = emptyList()
    var dSRVCaps: List<Int> = emptyList()
    var dSModelThreshold: List<Double> = emptyList()
    var additionalCapsCount: List<Int> = emptyList()
    var additionalCapsReward: List<Int> = emptyList()
    var failureSamplingRate = 0.0

    override fun toString(): String {
        return "minDaysFromInstall=${minDaysFromInstall}" +
                "@dSModelSwitch=${dSModelSwitch}" +
                "@additionalCapSwitch=${additionalCapSwitch}" +
                "@purchaseDiffDays=${purchaseDiffDays}" +
                "@baseRVCaps=${baseRVCaps}" +
                "@dSRVCaps=${dSRVCaps}" +
                "@dSModelThreshold=${dSModelThreshold}" +
                "@additionalCapsCount=${additionalCapsCount}" +
                "@additionalCapsReward=${additionalCapsReward}" +
                "@failureSamplingRate=${failureSamplingRate}"
    }
}
