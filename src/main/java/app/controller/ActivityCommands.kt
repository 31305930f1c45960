package app.controller

/** A presenter that lets go of the activity it drives, finishing it. */
interface ActivityCommands {
    fun releaseActivity()
}
