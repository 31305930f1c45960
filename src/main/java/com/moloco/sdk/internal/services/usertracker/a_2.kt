package com.moloco.sdk.internal.services.usertracker

import com.google.firebase.crashlytics.internal.common.CurrentTimeProvider
import com.google.firebase.crashlytics.internal.settings.Settings
import org.json.JSONObject
import settings.SettingsTransform

/**
 * One class serves many roles; kind picks the role. Kind 21 is the fallback settings transform: it
 * ignores the JSON of an unknown version and gives the default settings.
 */
class a_2(val kind: Int) : SettingsTransform {
    override fun parse(timeProvider: CurrentTimeProvider, json: JSONObject): Settings =
        SettingsTransform.fromJson(timeProvider, null)
}
