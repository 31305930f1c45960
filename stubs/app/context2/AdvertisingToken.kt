// Stand-in for the UID2 identity SDK's identity parser (renamed, not served), written from the app's calls: the
// identity whose token is the body's "advertising_token", or null when the body has none.
package app.context2

import org.json.JSONObject
import uid.Identity

fun parseAdvertisingToken(json: JSONObject): Identity? {
    val token = json.optString("advertising_token", "")
    return if (token.isEmpty()) null else Identity(token)
}
