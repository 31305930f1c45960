package app.session

/**
 * One running process of the app's uid, as ProcessHelper lists them.
 */
internal data class LaunchLambda(
    val processName: String,
    val pid: Int,
    val importance: Int,
    val isDefaultProcess: Boolean,
)
