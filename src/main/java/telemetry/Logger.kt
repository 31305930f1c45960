package telemetry

/**
 * The logger DeviceLoggerHolder holds beside the device storage. Nothing in the app calls a member
 * of it, so it declares none.
 */
interface Logger
