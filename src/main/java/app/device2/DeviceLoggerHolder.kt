/*
 * Holds a logger and a device storage, exposed to Java callers as plain fields through @JvmField
 * and assigned once at construction; the variant argument is read only by the init branch.
 */
package app.device2

import storage.DeviceStorage
import telemetry.Logger

class DeviceLoggerHolder(logger: Logger, deviceStorage: DeviceStorage, variant: Int) {
    @JvmField
    val logger: Logger

    @JvmField
    val deviceStorage: DeviceStorage

    init {
        // Every variant stores the same dependencies
        when (variant) {
            1 -> {
                this.logger = logger
                this.deviceStorage = deviceStorage
            }
            else -> {
                this.logger = logger
                this.deviceStorage = deviceStorage
            }
        }
    }
}
