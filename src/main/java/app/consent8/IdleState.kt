package app.consent8

/** The first layer has no logo to show. */
object IdleState : SettingsItem()
