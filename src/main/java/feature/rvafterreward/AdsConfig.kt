package feature.rvafterreward

/**
 * The RV-after-reward runtime: the eligibility gates (minimum ad version difference, payer flags,
 * engagement window and rewarded views per active day), the bonus meter and the popup and button
 * settings, read from the colon-separated remote string.
 */
data class AdsConfig(
    var mpEligibleDiff: Int = 0,
    var mpPayerFlag: List<Int> = emptyList(),
    var engagementDays: Int = 0,
    var w2eEligibility: Double = 0.0,
    var bonusRewardMultipliers: List<Double> = emptyList(),
    var bonusNeedleSpeed: Double = 0.0,
    var dailyPopupGrantLimit: Int = 0,
    var uiMeterSwitch: Int = 0,
    var uiWatchButtonSwitch: Int = 0,
    var popupGapPuzzle: Int = 0,
    var wabEligibleDiff: Int = 0,
    var wabPayerFlag: List<Int> = emptyList(),
    var crossDelay: Int = 0,
    var onlyButtonClose: Int = 0,
    var minDiffCrossDelay: Int = 0,
    var delayEnablePayerFlag: List<Int> = emptyList(),
    var coinGrantAnimation: Int = 0,
    var w2eButtonPulsation: Int = 0,
)
