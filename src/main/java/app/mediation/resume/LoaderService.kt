package app.mediation.resume

/** The consent settings' loader: its notifier holds the loaded settings id. */
class LoaderService {
    val settingsNotifier = SettingsNotifier()

    /** Holds the value once it is known; listeners added before then run when it is set. */
    class SettingsNotifier {
        val listeners = ArrayList<(Any?) -> Any?>()

        var value: Any? = null
            set(newValue) {
                field = newValue
                if (newValue != null) listeners.toList().forEach { it(newValue) }
            }
    }
}
