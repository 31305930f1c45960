package thirdparty

/**
 * The ads the app runs outside the mediation; the pause (DataSaveCoroutine) tells their [handler].
 * Off until a runtime sets a handler.
 */
class ThirdPartyAds(@JvmField val kind: Int) {
    @JvmField
    var handler: Any? = null

    fun isEnabled(): Boolean = handler != null

    companion object {
        @JvmField
        var instance: ThirdPartyAds? = null
    }
}
