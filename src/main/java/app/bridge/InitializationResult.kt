package app.bridge

/**
 * What an initialization step of the offer SDK ends in: new placements, a core JS update, or one
 * of the stateless outcomes (ConfigHolder, ConfigBridge).
 */
abstract class InitializationResult
