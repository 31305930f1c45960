package app.consent

import com.usercentrics.sdk.v2.settings.data.TCF2Settings

/** Gives the TCF settings of the configuration a vendor's texts are built from. */
interface TcfSettingsProvider {
    fun tcfSettings(): TCF2Settings
}
