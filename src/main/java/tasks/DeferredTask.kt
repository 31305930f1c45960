package tasks

/** One task of a DeferredQueue. */
class DeferredTask(@JvmField val action: Runnable)
