package net.jalvovia.plugin

import net.jalvovia.defaults.DefaultResponseInterceptor
import net.jalvovia.engine.EngineConfig
import net.jalvovia.request.RequestStages
import net.jalvovia.response.ResponseStages
import net.jalvovia.validation.ValidationInterceptor

class PluginInstallBlock(private val variant: Int) : (Any) -> Unit {
    override fun invoke(p: Any) { when (variant) {
        // Both response interceptors use the receive stage and are registered with the default one
        // first.
        0 -> { val p = p as NetworkClient
            p.requestPipeline.intercept(RequestStages.send, ValidationInterceptor(3, 1, null))
            val responsePipeline = p.responsePipeline
            responsePipeline.intercept(ResponseStages.receive, DefaultResponseInterceptor(3, null))
            responsePipeline.intercept(ResponseStages.receive, ResponseStageInterceptor(3, 2, null)) }
        // Variants 1 to 3 only cast their argument; a wrong type throws and nothing is installed.
        1 -> p as EngineConfig
        2 -> p
        else -> p as PluginConfig
    } }
    companion object {
        @JvmField val INSTALLER = PluginInstallBlock(0)
        @JvmField val VALIDATOR = PluginInstallBlock(1)
        @JvmField val CHECKER = PluginInstallBlock(2)
        @JvmField val CONVERTER = PluginInstallBlock(3)
    }
}
