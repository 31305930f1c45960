package app.callbacks

/** Holds a callback until the answer it waits for arrives; null once there is none. */
class CallbackHolder(@JvmField var callback: Any?)
