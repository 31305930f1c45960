package app.core

/** What loadAdvertisingId found: the advertising id with its opt-out flag, or nothing. */
sealed class GaidResult

class GaidSuccess(val adIdOptedOut: Boolean, val gaid: String) : GaidResult()

object GaidFailure : GaidResult()
