package app.state

/** The type of the top-level stateSnapshot slot in app.sdk.util (SdkHelpersKt); nothing reads it yet. */
class StateSnapshot
