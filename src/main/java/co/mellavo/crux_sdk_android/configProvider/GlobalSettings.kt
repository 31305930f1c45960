/*
 * A mutable pair of string settings passed to initialiseSDKConfig for the shared config.
 */
package co.mellavo.crux_sdk_android.configProvider

data class GlobalSettings(

    var gid: String,
    var cli: String,
)
