package app.settings

import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings

/** The consent settings in use, once loaded. */
class SettingsService {
    var currentSettings: LoadedSettings? = null

    class LoadedSettings(val data: UsercentricsSettings)
}
