/*
 * Declares the client side of the app-install service: connecting, checking the connection, the
 * version, and requests that report back through an optional IResponseCallback. Requests come in
 * overloads that add metadata and action Bundles. install takes one data string or an array of
 * them, and a RequestConfig that defaults to a fresh instance. G_2 keeps the instance that init
 * returns, connects it with its one stored callback and reads isConnected from it.
 */
package com.welsavel.ignite.cl.aidl

import android.os.Bundle
import com.welsavel.ignite.cl.aidl.client.callbacks.IConnectionCallback
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback
import com.welsavel.ignite.cl.aidl.client.common.RequestConfig
import com.welsavel.ignite.cl.aidl.client.models.Version

/**
 * The client's view of the app-install service, as [IgniteServiceSdk.init] returns it.
 */
interface IIgniteService {
    fun isConnected(): Boolean

    fun connect(callback: IConnectionCallback)

    /**
     * The callback may be null. G_2 keeps a single callback object, so the one it passed to
     * connect is the one handed here.
     */
    fun disconnect(callback: IConnectionCallback?)

    /**
     * May be null; G_2 answers an empty string in that case.
     */
    fun version(): Version?

    fun getApplications(callback: IResponseCallback?)

    fun getApplications(callback: IResponseCallback?, metadata: Bundle)

    fun getApplications(callback: IResponseCallback?, metadata: Bundle, action: Bundle)

    fun getApplicationDetails(data: String, callback: IResponseCallback?)

    fun getApplicationDetails(data: String, callback: IResponseCallback?, metadata: Bundle)

    fun getApplicationDetails(data: String, callback: IResponseCallback?, metadata: Bundle, action: Bundle)

    /**
     * The default arguments are declared on the interface, so implementations inherit them and may
     * not restate their own.
     */
    fun install(data: String, config: RequestConfig = RequestConfig())

    fun install(data: String, callback: IResponseCallback?, config: RequestConfig = RequestConfig())

    fun install(data: String, callback: IResponseCallback?, metadata: Bundle, config: RequestConfig = RequestConfig())

    fun install(data: String, callback: IResponseCallback?, metadata: Bundle, action: Bundle, config: RequestConfig = RequestConfig())

    fun install(data: Array<String>, config: RequestConfig = RequestConfig())

    fun install(callback: IResponseCallback?, data: Array<String>, config: RequestConfig = RequestConfig())

    fun install(callback: IResponseCallback?, metadata: Bundle, data: Array<String>, config: RequestConfig = RequestConfig())

    fun install(callback: IResponseCallback?, metadata: Bundle, action: Bundle, data: Array<String>, config: RequestConfig = RequestConfig())

    fun cancelTask(taskId: String, metadata: Bundle = Bundle())

    fun getTaskInfo(taskId: String, callback: IResponseCallback?, metadata: Bundle = Bundle())

    fun getInventory(callback: IResponseCallback?, metadata: Bundle = Bundle(), action: Bundle = Bundle())

    /**
     * Because callback comes after the defaulted Bundles, a caller that leaves them out must pass
     * callback as a named argument.
     */
    fun getProperty(data: String, metadata: Bundle = Bundle(), action: Bundle = Bundle(), callback: IResponseCallback?)

    fun performAction(packageName: String, actionType: String, metadata: Bundle, callback: IResponseCallback?)
}
