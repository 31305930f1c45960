package app.errors

/**
 * An error for a Logger2: the exception whose message and stack trace get logged.
 */
class LogEvent(val exception: MessageCauseException)
