// Stand-in for the UID2 identity SDK's logger (renamed, not served); the app's client only keeps DEFAULT.
package api.client

class ApiLogger {
    companion object {
        @JvmField
        val DEFAULT: ApiLogger = ApiLogger()
    }
}
