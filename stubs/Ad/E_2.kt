// Stand-in for Crashlytics' non-public SettingsRequest: the app and device data a settings request sends.
package Ad

import com.google.firebase.crashlytics.internal.common.InstallIdProvider

class E_2(
    @JvmField val a: String,
    @JvmField val b: Int,
    @JvmField val c: String?,
    @JvmField val d: String?,
    @JvmField val e: String?,
    @JvmField val f: InstallIdProvider,
    @JvmField val g: String?,
    @JvmField val h: String?,
    @JvmField val i: String?
)
