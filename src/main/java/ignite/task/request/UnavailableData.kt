package ignite.task.request

import json.JsonUtils

/** The parameters of a handler whose request carries no data. */
internal class UnavailableData(kind: Int) : JsonUtils(kind)
