package tech.jalvalor.core_sdk

/**
 * Settings the app gives the SDK before start. consent stays null until the app tells the user's
 * choice; SdkConfig3 hands it to each SSP at init (null: not known).
 */
object CrackleSettings {
    @JvmField
    var consent: Boolean? = null
}
