// Stand-in for Firebase Remote Config's ConfigCacheClient (firebase-config is not served): holds the cached config container.
package j4

class c_2 {
    @Volatile
    @JvmField
    var a: e_2? = null

    fun c(): e_2? = a
}
