package app.support

/** What a cancelled request runs before its continuation is cancelled. */
class CancelAction(@JvmField val action: () -> Any?)
