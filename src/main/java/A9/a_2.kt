package A9

/** The banner request tracking feature's runtime: the fraction of devices whose banner requests are tracked. */
class a_2 {
    @JvmField
    var a: Double = 0.0
}
