package app.state

/** The type of the top-level stateListener slot in app.sdk.util (SdkHelpersKt); nothing reads it yet. */
class StateListener
