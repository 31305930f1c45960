/*
 * Connects and disconnects a service link, with a connection callback.
 */
package com.welsavel.ignite.cl.aidl.connection

import com.welsavel.ignite.cl.aidl.client.callbacks.IConnectionCallback

interface IConnection {
    fun connect(callback: IConnectionCallback)

    fun disconnect(callback: IConnectionCallback?)
}
