// Stand-in for Firebase Remote Config's ConfigContainer (firebase-config is not served): the configs, template version and rollout metadata.
package j4

import org.json.JSONArray
import org.json.JSONObject

class e_2(@JvmField val b: JSONObject, @JvmField val f: Long, @JvmField val g: JSONArray)
