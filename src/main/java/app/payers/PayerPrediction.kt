package app.payers

/**
 * Payer-prediction scores and the RV cool-down tracking switch read from the remote config.
 */
class PayerPrediction {
    var firstPayerPrediction: Double = -1.0
    var currentPayerPrediction: Double = -1.0
    var coolDownPayersTrackingFlag: Int = -1
    var coolDownPayersTrackingFraction: Double = 0.0
}
