package app.state

/** The type of the top-level stateObserver slot in app.sdk.util (SdkHelpersKt); nothing reads it yet. */
class StateObserver
