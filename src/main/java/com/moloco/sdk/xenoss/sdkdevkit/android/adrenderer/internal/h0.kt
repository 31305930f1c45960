package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

import com.google.firebase.crashlytics.internal.common.CurrentTimeProvider
import com.google.firebase.crashlytics.internal.settings.Settings
import org.json.JSONObject
import settings.SettingsTransform

/**
 * One class serves many roles; kind picks the role. Kind 21 reads version 3 crash reporter
 * settings. As a time provider every kind tells the wall clock.
 */
class h0(val kind: Int) : SettingsTransform, CurrentTimeProvider {
    override fun parse(timeProvider: CurrentTimeProvider, json: JSONObject): Settings =
        SettingsTransform.fromJson(timeProvider, json)

    override fun getCurrentTimeMillis(): Long = System.currentTimeMillis()

    companion object {
        /** The shared instance, made on first use by its callers. */
        @JvmField
        var c: h0? = null
    }
}
