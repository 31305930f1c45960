package app.tasks

/** A DelayedAction payload of kind 0: the action it runs. */
class ActionHolder(@JvmField val action: () -> Unit)
