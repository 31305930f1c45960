package com.welsavel.ignite.cl.aidl.client.callbacks

/**
 * Told when the connection to the service is made or lost.
 */
interface IConnectionCallback {
    fun onConnected()

    fun onDisconnected(reason: String = "")
}
