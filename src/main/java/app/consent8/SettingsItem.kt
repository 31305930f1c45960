package app.consent8

/**
 * Base of the items a layer's settings are made of.
 */
abstract class SettingsItem
