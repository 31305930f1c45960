package app.adbridge

/**
 * Two values handed on together; what they are depends on the caller: the consent storage gets
 * the default key/value storage as [target] and the buffer storage as [state], the Moloco crash
 * handler gets its exception filters as [target] and the error reporting api as [state].
 */
class MultiTypeAdapter(@JvmField val target: Any?, @JvmField val state: Any?)
