// Stand-in for a bundled SDK's non-public metadata holder (renamed I0.b), under the app's renamed name: metadata by
// key in a.
package I0

class b {
    @JvmField
    val a: HashMap<Any?, Any?> = HashMap()
}
