// Stand-in for the UID2 identity SDK's token response (renamed, not served), written from the app's calls: the
// identity in the body (null without one), the status and the server's message.
package app.response

import uid.Identity

class ApiResponse(val body: Identity?, val status: ResponseStatus, val message: String?)
