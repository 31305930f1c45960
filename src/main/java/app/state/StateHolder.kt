package app.state

/** The type of the top-level stateHolder slot in app.sdk.util (SdkHelpersKt); nothing reads it yet. */
class StateHolder
