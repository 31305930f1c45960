/*
 * Pipeline interceptors and flow helpers for a ktor client, chosen by an integer kind, with the
 * client or validator plugin held in target. Kind 0 runs a call's response through the client's
 * receive pipeline. Kinds 1 to 3 reproduce HttpCallValidator's own interceptors, reaching its
 * private members by reflection through the helpers below. Kinds 4 and 5 emit a transformed value
 * into a flow collector. The interceptors continue with proceedWith, so later stages see the
 * updated subject.
 */
package net.jalvovia.plugin

import kotlinx.coroutines.flow.FlowCollector as ValueCollector
import io.ktor.client.call.HttpClientCall as ClientCall
import io.ktor.util.pipeline.PipelineContext
import io.ktor.client.request.HttpRequestBuilder as RequestSpec
import io.ktor.client.statement.HttpResponse as ClientResponse
import io.ktor.client.statement.HttpResponseContainer as ResponseHolder
import io.ktor.client.utils.unwrapCancellationException
import net.jalvovia.validation.BuilderRequest
import app.ktor.plugins.CallValidatorKeys as CallValidation
import io.ktor.client.plugins.HttpCallValidator as CallValidator
import io.ktor.client.plugins.Sender as RequestSender
import io.ktor.client.HttpClient as NetworkClient
import io.ktor.client.request.HttpRequest
import java.lang.reflect.InvocationTargetException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

private typealias PipelineScope = PipelineContext<Any, Any>

class HttpPipelineCoroutine(private val target: Any?, private val kind: Int) : suspend (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: Any?, subject: Any?): Any? { when (kind) {
        0 -> {
            val pipeline = scope as PipelineScope
            check(subject is ClientCall) { "Error: HttpClientCall expected, but found $subject(${subject!!::class})." }
            // The receive pipeline may produce a different response object, so the call is given
            // the result before the pipeline proceeds.
            val response = (target as NetworkClient).receivePipeline.execute(Unit, subject.response) as ClientResponse
            @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") subject.setResponse(response)
            pipeline.proceedWith(subject)
            return Unit
        }
        1 -> {
            val validator = target as CallValidator
            val pipeline = scope as PipelineScope
            try {
                (pipeline.context as RequestSpec).attributes.computeIfAbsent(CallValidation.expectSuccessKey) { validator.expectSuccess() }
                pipeline.proceedWith(subject!!)
                return Unit
            } catch (e: Throwable) {
                // The handlers and the caller see the underlying error rather than a cancellation
                // wrapper, and it is rethrown after processException runs.
                val cause = e.unwrapCancellationException()
                // No call exists yet at this stage, so the builder is wrapped as an HttpRequest
                // for processException.
                val request = BuilderRequest(pipeline.context as RequestSpec)
                validator.callPrivate("processException", arrayOf(Throwable::class.java, HttpRequest::class.java), cause, request); throw cause
            }
        }
        2 -> {
            val validator = target as CallValidator
            val pipeline = scope as PipelineScope
            val container = subject as ResponseHolder
            try {
                pipeline.proceedWith(container)
                return Unit
            } catch (e: Throwable) {
                val cause = e.unwrapCancellationException()
                // Here the pipeline context is the call itself, so its real request is passed.
                validator.callPrivate("processException", arrayOf(Throwable::class.java, HttpRequest::class.java), cause, (pipeline.context as ClientCall).request); throw cause
            }
        }
        3 -> {
            // Sends through the next sender and validates the response before returning the call,
            // so a validation failure propagates in place of the call.
            val call = (scope as RequestSender).execute(subject as RequestSpec) as ClientCall
            (target as CallValidator).callPrivate("validateResponse", arrayOf(ClientResponse::class.java), call.response)
            return call
        }
        4 -> {
            val collector = scope as ValueCollector<Any?>
            // Kind 4 maps a single value; the last kind receives a pair as a two-element array and
            // passes both elements to the target.
            collector.emit((target as suspend (Any?) -> Any?).invoke(subject))
            return Unit
        }
        else -> {
            val collector = scope as ValueCollector<Any?>
            val values = subject as Array<*>
            collector.emit((target as suspend (Any?, Any?) -> Any?).invoke(values[0], values[1]))
            return Unit
        }
    } }
}

/** HttpCallValidator's private expectSuccess flag (ktor 2.3.13, no public way), the value its own interceptor stores. */
private fun CallValidator.expectSuccess(): Boolean =
    CallValidator::class.java.getDeclaredField("expectSuccess").also { it.isAccessible = true }.getBoolean(this)

/**
 * Runs HttpCallValidator's private suspend member [name] (ktor 2.3.13, no public way), with the
 * parameter [types] it is declared with, as the plugin's own interceptors run it.
 */
private suspend fun CallValidator.callPrivate(name: String, types: Array<Class<*>>, vararg args: Any?): Any? {
    // A suspend member's JVM signature ends with a Continuation, so it is appended to the lookup
    // types and the current continuation is passed as the last argument.
    val method = CallValidator::class.java.getDeclaredMethod(name, *types, Continuation::class.java)
    method.isAccessible = true
    // The reflected call either returns its result directly or returns COROUTINE_SUSPENDED and
    // later resumes cont. The InvocationTargetException wrapper is stripped so callers catch the
    // method's own exception.
    return suspendCoroutineUninterceptedOrReturn { cont ->
        try { method.invoke(this, *args, cont) } catch (e: InvocationTargetException) { throw e.targetException }
    }
}
