package startup

/**
 * The SDK's start-up settings as the start-up bridge holds them; which tasks run is read from
 * AdSdk.settings() (isWarmupEnabled, isSchedulerEnabled), so it carries nothing of its own.
 */
class StartupConfig
