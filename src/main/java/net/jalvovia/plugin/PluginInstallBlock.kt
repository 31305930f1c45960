/*
 * Client configuration callbacks picked by variant, with shared instances in the companion. Only
 * variant 0 has an effect: it installs ktor's default transformers on a client. Variants 1 and 3
 * just cast their argument and throw ClassCastException on a mismatch; variant 2 ignores its
 * argument.
 */
package net.jalvovia.plugin

import io.ktor.client.HttpClient as NetworkClient
import io.ktor.client.HttpClientConfig as PluginConfig
import io.ktor.client.engine.HttpClientEngineConfig as EngineConfig
import io.ktor.client.plugins.defaultTransformers

class PluginInstallBlock(private val variant: Int) : (Any) -> Unit {
    override fun invoke(p: Any) { when (variant) {
        0 -> { val p = p as NetworkClient
            p.defaultTransformers() }
        1 -> p as EngineConfig
        2 -> p
        else -> p as PluginConfig<*>
    } }
    companion object {
        @JvmField val INSTALLER = PluginInstallBlock(0)
        @JvmField val VALIDATOR = PluginInstallBlock(1)
        @JvmField val CHECKER = PluginInstallBlock(2)
        @JvmField val CONVERTER = PluginInstallBlock(3)
    }
}
