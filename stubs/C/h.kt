// Stand-in for a bundled SDK's non-public change listener (renamed C.h), under the app's renamed name: m() is told
// after a value was stored; the stand-in does nothing.
package C

open class h {
    open fun m() {
    }
}
