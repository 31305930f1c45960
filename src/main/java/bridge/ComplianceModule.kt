package bridge

import plugin.crux.CruxSdkPlugin

object ComplianceModule {
    /**
     * Sends a compliance result to Dart as a call of the method named event on the plugin's
     * channel, with the JSON text as its argument. Dropped when no engine is attached.
     */
    @JvmStatic
    fun logCallback(event: String, response: String) {
        CruxSdkPlugin.logger.debug("$event : $response")
        CruxSdkPlugin.channel?.invokeMethod(event, response)
    }
}
