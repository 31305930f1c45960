// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.services.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/** The service templates (a) that the aggregator answers. */
@Serializable
class NewServiceTemplates(val a: List<JsonObject> = emptyList())
