package app.core

/** The console the core script logs to: one call per level, and the messages kept so far. */
interface ComplianceWrapper {
    fun debug(message: String)

    fun error(message: String)

    fun log(message: String)

    fun messages(): String

    fun warn(message: String)
}
