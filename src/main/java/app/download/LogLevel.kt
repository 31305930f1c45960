package app.download

/** Severity of a line written by [Logger2]. */
enum class LogLevel {
    DEBUG,
    WARN,
    ERROR,
}
