package app.remoteconfig

/** The remote settings under the name the payer cool-down reads them by (their payer prediction). */
typealias MediationState = RemoteConfig
