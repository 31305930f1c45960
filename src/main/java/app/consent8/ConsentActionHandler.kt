/*
 * Routes each incoming payload by the classId its secondary constructor picks, casts the payload
 * to that branch's type, and forwards a result to the stored callback.
 */
package app.consent8

import actions.AdHelperAction
import ads.AdHelper
import ads.SdkBridge
import consentlayer.UcFirstLayerCallback
import app.errors.LogEvent
import app.handler.EventHandler
import models.FabValue
import callback.ConsentCallbackData

/**
 * Serves two callbacks: classId 0 wraps first-layer view data before passing it on,
 * classId 1 logs an event and then passes it on.
 */
class ConsentActionHandler private constructor(
    val classId: Int,
    val adManager: AdHelper,
    val callback: (Any?) -> Unit,
) : (Any?) -> Unit {

    constructor(adManager: AdHelper, logHandler: (Any?) -> Unit) : this(1, adManager, logHandler)

    constructor(callback: UcFirstLayerCallback, adManager: AdHelper) : this(0, adManager, callback)

    override fun invoke(obj: Any?) {
        when (classId) {
            0 -> {
                // Unchecked cast: a payload of any other type throws ClassCastException here, as
                // it does in the logging branch.
                val data = obj as ConsentCallbackData
                val errorHandler = FabValue(
                    data,
                    SdkBridge(adManager.source, adManager.buffer, adManager.key),
                    EventHandler(AdHelperAction(adManager, 1), 12),
                )
                callback(errorHandler)
            }
            else -> {
                val event = obj as LogEvent
                // The event is logged before it is forwarded, so logging still happens if the
                // callback throws.
                adManager.job.log(event)
                callback(event)
            }
        }
    }
}
