// Stand-in for the UID2 identity SDK's key utilities (renamed, not served); the app's client only keeps DEFAULT.
package api.security

class KeyUtilsFactory {
    companion object {
        @JvmField
        val DEFAULT: KeyUtilsFactory = KeyUtilsFactory()
    }
}
