package pc

import ad.presentation.UserInfoField
import app.core.FailureResult
import app.core.ImageResult
import app.core.SuccessResult
import org.json.JSONException
import org.json.JSONObject

/** Reads the engine's required-information fields. */
object g_2 {

    /**
     * One field from its JSON ({name, title, type, options}): a SuccessResult with the
     * UserInfoField, or a FailureResult (code 1) for unreadable JSON or a field with no name.
     */
    @JvmStatic
    fun c(fieldJson: String): ImageResult = try {
        val json = JSONObject(fieldJson)
        val name = json.optString("name")
        if (name.isEmpty()) {
            FailureResult(1, "Required information field has no name.", null)
        } else {
            val options = json.optJSONArray("options")
            SuccessResult(
                UserInfoField(
                    name,
                    json.optString("title", name),
                    json.optString("type", "text"),
                    if (options == null) emptyList() else List(options.length()) { options.optString(it) },
                ),
            )
        }
    } catch (e: JSONException) {
        FailureResult(1, "Exception parsing required information field.", e)
    }
}
