/*
 * Returns shared objects from ComplianceWrapper on demand: kind 0 gives its instance, and any
 * other kind forces its lazy image downloader and returns it.
 */
package ui.banner

import consent2.ComplianceWrapper
import image.ImageDownloader

internal class ConfigProvider(private val kind: Int) : () -> Any? {
    override operator fun invoke(): Any? {
        return when (kind) {
            0 -> ComplianceWrapper.instance
            else -> ComplianceWrapper.imageDownloader.value as ImageDownloader
        }
    }

    internal companion object {
        val configInstance = ConfigProvider(0)
        val cacheInstance = ConfigProvider(1)
    }
}
