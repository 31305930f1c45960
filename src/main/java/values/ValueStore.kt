package values

/** Three string values kept together; [instance] is the shared one, made empty on first use. */
class ValueStore {
    var first: String = ""
    var second: String = ""
    var third: String = ""

    companion object {
        @JvmField
        var instance: ValueStore? = null
    }
}
