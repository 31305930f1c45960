// Stand-in for a bundled SDK's non-public default holder (renamed I.d_2), under the app's renamed name: the app's
// kind 29 holds its shared value a; the app never creates that kind.
package I

object d_2 {
    @JvmField
    val a: Any = Any()
}
