// Stand-in for the UID2 identity SDK's response status (renamed, not served), written from the app's calls: each
// status under the text (value) the identity server sends in "status".
package app.response

enum class ResponseStatus(val value: String) {
    SUCCESS("success"),
    OPT_OUT("optout"),
    EXPIRED_TOKEN("expired_token"),
    CLIENT_ERROR("client_error"),
    UNAUTHORIZED("unauthorized"),
}
