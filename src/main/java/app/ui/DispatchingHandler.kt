package app.ui

import app.consent8.MainDispatcher

/** A consent service whose answers reach the app on the main thread through [dispatcher]. */
class DispatchingHandler(val dispatcher: MainDispatcher)
