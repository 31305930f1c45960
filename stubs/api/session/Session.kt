// Stand-in for the UID2 identity SDK's network session (renamed, not served), written from the app's calls:
// DEFAULT is the session the client uses when given none; the stand-in opens no connection.
package api.session

open class Session {
    companion object {
        @JvmField
        val DEFAULT: Session = Session()
    }
}
