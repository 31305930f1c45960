// Plain stand-in for the consent platform SDK's non-public value store (renamed I_2, not served), written from the
// app's caller: its values by key in c.
package f2

class I_2 {
    @JvmField
    val c: HashMap<Any?, Any?> = HashMap()
}
