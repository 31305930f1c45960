/*
 * Exposes an IgniteServiceApi as a Binder and forwards every call to a wrapped delegate, but only
 * while that delegate's binder answers a ping. Each API method, and each onTransact branch that
 * unmarshals the same call from a parcel, packs its arguments into a small task object
 * (BundleRequest, SessionRequest, ActionTask, RequestTask, DeferredAction) whose variant number
 * selects the delegate method. That task goes through callService. When the delegate is
 * unreachable, callService does not run the task: it reports an error built from Error as JSON to
 * the callback, or logs when there is no callback, and returns null.
 */
package app.connect

import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.util.Log
import app.ads5.AdUtils
import app.functions.NoArgFunction
import app.usercentrics.info.DispatchingLambda
import com.welsavel.ignite.cl.aidl.client.models.error.Error
import com.facebook.appevents.g_2
import com.moloco.sdk.internal.publisher.G_2
import entries.store.JsonKey
import ignite.service.BaseResponseCallback
import ignite.service.IgniteServiceApi
import ignite.service.ResultCallback
import java.lang.reflect.ParameterizedType
import kotlin.jvm.internal.Reflection
import kotlin.reflect.full.createType
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.full.withNullability
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaGetter
import kotlin.reflect.jvm.jvmErasure
import org.json.JSONObject

/**
 * delegate receives every forwarded call, and its binder is pinged before each one.
 */
class IgniteServiceStub(val delegate: IgniteServiceApi) : Binder(), IgniteServiceApi {

    init {
        // Registers this object under the descriptor, so queryLocalInterface with the same string
        // returns it; onTransact checks incoming parcels against the same string.
        attachInterface(this, "com.welsavel.ignite.cl.aidl.IIgniteServiceAPI")
    }

    override fun asBinder(): IBinder = this

    override fun executeDataAction(
        packageName: String?,
        bundle: Bundle?,
        extras: Bundle?,
        callback: ResultCallback?
    ) {
        // Variant 2 selects executeDataAction in BundleRequest; the callback goes both to
        // callService for the disconnected error and to the task for the delegate call.
        callService(callback, BundleRequest(bundle, this, packageName, extras, callback, 2))
    }

    override fun notifyPackageAction(
        packageName: String?,
        actionType: String?,
        bundle: Bundle?,
        callback: ResultCallback?
    ) {
        // RequestTask variant 1 is used here, while authorize uses variant 0 with its payload
        // string in the same argument position.
        callService(callback, RequestTask(bundle, callback, this, packageName, actionType, 1))
    }

    override fun authorize(
        packageName: String?,
        payload: String?,
        bundle: Bundle?,
        callback: ResultCallback?
    ) {
        callService(callback, RequestTask(bundle, callback, this, packageName, payload, 0))
    }

    override fun storeInt(key: String?, value: Int) {
        // No callback is passed, so when the delegate is disconnected the failure is only logged;
        // value travels as DeferredAction's count and key as its name.
        callService(null, DeferredAction(value, key, 0, this))
    }

    override fun reportStatus(
        packageName: String?,
        bundle: Bundle?,
        extras: Bundle?,
        callback: ResultCallback?
    ) {
        // Variant 1 selects reportStatus in BundleRequest.
        callService(callback, BundleRequest(bundle, this, packageName, extras, callback, 1))
    }

    override fun requestTask(
        packageName: String?,
        bundle: Bundle?,
        callback: ResultCallback?
    ) {
        callService(callback, ActionTask(bundle, this, packageName, callback, 0))
    }

    override fun cancelTask(
        packageName: String?,
        bundle: Bundle?,
        callback: ResultCallback?
    ) {
        callService(callback, ActionTask(bundle, this, packageName, callback, 1))
    }

    override fun retryAction(
        bundle: Bundle?,
        extras: Bundle?,
        callback: ResultCallback?
    ) {
        // SessionRequest variant 0 selects retryAction.
        callService(callback, SessionRequest(bundle, this, extras, callback, 0))
    }

    override fun sendResponseAction(
        bundle: Bundle?,
        extras: Bundle?,
        callback: ResultCallback?
    ) {
        // SessionRequest variant 1 selects sendResponseAction.
        callService(callback, SessionRequest(bundle, this, extras, callback, 1))
    }

    override fun version(): String {
        // callService returns null when the delegate is disconnected, and a null result from the
        // lambda falls back to the same text.
        return callService(null, DispatchingLambda(this, 8)) as String? ?: "Remote Service not connected"
    }

    override fun sendDataAction(
        packageName: String?,
        bundle: Bundle?,
        extras: Bundle?,
        callback: ResultCallback?
    ) {
        // Variant 0 selects sendDataAction in BundleRequest.
        callService(callback, BundleRequest(bundle, this, packageName, extras, callback, 0))
    }

    // Runs the call while the remote service is alive; otherwise reports a "not connected" error to the callback.
    fun callService(callback: ResultCallback?, func: NoArgFunction): Any? {
        if (!delegate.asBinder().pingBinder()) {
            if (callback != null) {
                // The error object is built only to be serialized into JSON below for the
                // callback.
                val fake = Error(25, "Ignite Service is not connected", null, null)
                val obj = JSONObject()
                // Each declared property of Error becomes one JSON entry. The key is the JsonKey
                // annotation value on the backing field when present, otherwise the property name,
                // so an unannotated property named message is written under key message.
                Reflection.getOrCreateKotlinClass(Error::class.java).declaredMemberProperties.forEach { prop ->
                    val value = prop.call(fake)
                    val field = prop.javaField
                    val key = if (field != null) {
                        field.annotations.filterIsInstance<JsonKey>().firstOrNull()?.value ?: prop.name
                    } else {
                        prop.name
                    }
                    when {
                        // Every primitive and String branch, nullable or not, stores the raw value
                        // unchanged; org.json's put with a null value removes the key, so a null
                        // property of these types is left out rather than written as
                        // JSONObject.NULL.
                        prop.returnType == Reflection.getOrCreateKotlinClass(Boolean::class.javaPrimitiveType!!).createType() ->
                            obj.put(key, value)
                        prop.returnType == Reflection.getOrCreateKotlinClass(Int::class.javaPrimitiveType!!).createType() ->
                            obj.put(key, value)
                        prop.returnType == Reflection.getOrCreateKotlinClass(String::class.java).createType() ->
                            obj.put(key, value)
                        prop.returnType == Reflection.getOrCreateKotlinClass(Double::class.javaPrimitiveType!!).createType() ->
                            obj.put(key, value)
                        prop.returnType == Reflection.getOrCreateKotlinClass(Long::class.javaPrimitiveType!!).createType() ->
                            obj.put(key, value)
                        prop.returnType == Reflection.getOrCreateKotlinClass(Boolean::class.javaPrimitiveType!!).createType().withNullability(true) ->
                            obj.put(key, value)
                        prop.returnType == Reflection.getOrCreateKotlinClass(String::class.java).createType().withNullability(true) ->
                            obj.put(key, value)
                        prop.returnType == Reflection.getOrCreateKotlinClass(Int::class.javaPrimitiveType!!).createType().withNullability(true) ->
                            obj.put(key, value)
                        prop.returnType == Reflection.getOrCreateKotlinClass(Double::class.javaPrimitiveType!!).createType().withNullability(true) ->
                            obj.put(key, value)
                        prop.returnType == Reflection.getOrCreateKotlinClass(Long::class.javaPrimitiveType!!).createType().withNullability(true) ->
                            obj.put(key, value)
                        // List properties store the value as it is, and when the getter's generic
                        // return type is not parameterized nothing is written for that key.
                        AdUtils.isListProperty(prop) -> {
                            val genericType = prop.javaGetter?.genericReturnType
                            if (genericType is ParameterizedType) {
                                val listType = G_2.b(genericType) as Class<*>
                                when {
                                    listType.isAssignableFrom(String::class.java) -> obj.put(key, value)
                                    listType.isAssignableFrom(Int::class.javaPrimitiveType!!) -> obj.put(key, value)
                                    else -> obj.put(key, value as List<*>)
                                }
                            }
                        }
                        // Reached only for types not matched above, so only those types produce an
                        // explicit JSON null; other values go with the property's erased class to
                        // g_2.h and its result is stored.
                        value == null -> obj.put(key, JSONObject.NULL)
                        else -> obj.put(key, g_2.h(prop.returnType.jvmErasure, value))
                    }
                }
                val json = obj.toString()
                // The serialized error is wrapped as the value of a data field, giving a string of
                // the form {"data": {...}} for onError.
                callback.onError("{\"data\": $json}")
            } else {
                // Without a callback, the disconnected case is only logged.
                Log.e("[IgniteServiceAPISafe]", "Remote Service not connected")
            }
            // Null tells callers such as version that func did not run.
            return null
        }
        // When connected, the task's own return value is passed back, which is Unit for the tasks
        // that return nothing.
        return func.invoke()
    }

    override fun onTransact(
        code: Int,
        data: Parcel,
        reply: Parcel?,
        flags: Int
    ): Boolean {
        // Only codes in this range are checked for the interface token; enforceInterface throws if
        // the caller wrote another descriptor.
        if (code in 1..16777215) {
            data.enforceInterface("com.welsavel.ignite.cl.aidl.IIgniteServiceAPI")
        }
        // INTERFACE_TRANSACTION
        if (code == 1598968902) {
            // Every handled branch dereferences reply with !!, so each expects a non-null reply
            // parcel.
            reply!!.writeString("com.welsavel.ignite.cl.aidl.IIgniteServiceAPI")
            return true
        }
        // Each branch must read fields in the exact order the proxy wrote them; a nullable Bundle
        // is preceded by an int flag, 0 meaning null. Codes: 1 storeInt, 2 version, 3
        // cancelTask, 4 requestTask, 5 executeDataAction, 6 retryAction, 7 sendDataAction, 8
        // authorize, 9 sendResponseAction, 10 notifyPackageAction, 11 reportStatus.
        return when (code) {
            1 -> {
                // The int is read before the key, so the proxy must write value first, the reverse
                // of the storeInt(key, value) parameter order.
                val value = data.readInt()
                val key = data.readString()
                callService(null, DeferredAction(value, key, 0, this))
                reply!!.writeNoException()
                true
            }
            2 -> {
                // Goes through version, so a disconnected delegate still answers with the fallback
                // text instead of null.
                val net = version()
                reply!!.writeNoException()
                reply.writeString(net)
                true
            }
            3 -> {
                val pkg = data.readString()
                // A nonzero flag means a Bundle follows; reading it here consumes it from the
                // parcel before the callback binder is read.
                val bundle = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else null
                // The same wrapped callback receives both the disconnected error from callService
                // and the task's result.
                val cb = BaseResponseCallback.asInterface(data.readStrongBinder())
                // Code 3 builds ActionTask variant 1, the same task cancelTask builds, and code 4
                // below builds variant 0, as requestTask does.
                callService(cb, ActionTask(bundle, this, pkg, cb, 1))
                reply!!.writeNoException()
                true
            }
            4 -> {
                val pkg = data.readString()
                val bundle = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else null
                val cb = BaseResponseCallback.asInterface(data.readStrongBinder())
                callService(cb, ActionTask(bundle, this, pkg, cb, 0))
                reply!!.writeNoException()
                true
            }
            5 -> {
                val pkg = data.readString()
                val main = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else null
                // The extras bundle comes after the main bundle and has its own null flag.
                val ex = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else null
                val cb = BaseResponseCallback.asInterface(data.readStrongBinder())
                callService(cb, BundleRequest(main, this, pkg, ex, cb, 2))
                reply!!.writeNoException()
                true
            }
            6 -> {
                val main = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else null
                val ex = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else null
                val cb = BaseResponseCallback.asInterface(data.readStrongBinder())
                // Code 6 matches retryAction with SessionRequest variant 0, and code 9 below
                // matches sendResponseAction with variant 1.
                callService(cb, SessionRequest(main, this, ex, cb, 0))
                reply!!.writeNoException()
                true
            }
            7 -> {
                val pkg = data.readString()
                val main = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else null
                val ex = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else null
                val cb = BaseResponseCallback.asInterface(data.readStrongBinder())
                callService(cb, BundleRequest(main, this, pkg, ex, cb, 0))
                reply!!.writeNoException()
                true
            }
            8 -> {
                val pkg = data.readString()
                // A second string follows the package name and takes the position authorize uses
                // for its payload.
                val action = data.readString()
                val extras = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else null
                val cb = BaseResponseCallback.asInterface(data.readStrongBinder())
                callService(cb, RequestTask(extras, cb, this, pkg, action, 0))
                reply!!.writeNoException()
                true
            }
            9 -> {
                val main = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else null
                val ex = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else null
                val cb = BaseResponseCallback.asInterface(data.readStrongBinder())
                callService(cb, SessionRequest(main, this, ex, cb, 1))
                reply!!.writeNoException()
                true
            }
            10 -> {
                // Kotlin evaluates these arguments left to right, which keeps the read order of
                // package, action type, flagged bundle and then callback that the other branches
                // write out step by step.
                notifyPackageAction(data.readString(), data.readString(), if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else null, BaseResponseCallback.asInterface(data.readStrongBinder()))
                reply!!.writeNoException()
                true
            }
            11 -> {
                val pkg = data.readString()
                val main = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else null
                val ex = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else null
                val cb = BaseResponseCallback.asInterface(data.readStrongBinder())
                // Variant 1 selects reportStatus, as in the API method.
                callService(cb, BundleRequest(main, this, pkg, ex, cb, 1))
                reply!!.writeNoException()
                true
            }
            else -> super.onTransact(code, data, reply, flags)
        }
    }
}
