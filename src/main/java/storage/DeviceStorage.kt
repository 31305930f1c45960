package storage

/**
 * The device's storage as DeviceLoggerHolder holds it beside the logger. Nothing in the app calls
 * a member of it, so it declares none.
 */
interface DeviceStorage
