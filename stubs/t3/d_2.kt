// Stands in for Crashlytics' package-private log store interface (renamed t3.d_2), with the members the app's code overrides.
package t3

interface d_2 {
    fun b(time: Long, msg: String)

    fun c()

    fun f(): String?
}
