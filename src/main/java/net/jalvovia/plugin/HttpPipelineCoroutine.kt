package net.jalvovia.plugin

import kotlinx.coroutines.flow.FlowCollector as ValueCollector
import lambdas.CapturedLambda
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

private typealias PipelineScope = PipelineContext<Any, Any>

class HttpPipelineCoroutine(private val target: Any?, private val kind: Int) : suspend (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: Any?, subject: Any?): Any? { when (kind) {
        0 -> {
            val pipeline = scope as PipelineScope
            check(subject is ClientCall) { "Error: HttpClientCall expected, but found $subject(${subject!!::class})." }
            // The response passes through the receive pipeline and is stored back on the call
            // before proceeding, so later stages see the processed response.
            val response = (target as NetworkClient).receivePipeline.execute(Unit, subject.response) as ClientResponse
            subject.response = response
            pipeline.proceedWith(subject)
            return Unit
        }
        1 -> {
            val validator = target as CallValidator
            val pipeline = scope as PipelineScope
            try {
                (pipeline.context as RequestSpec).attributes.put(CallValidation.expectSuccessKey, CapturedLambda(validator, 7))
                pipeline.proceedWith(subject!!)
                return Unit
            } catch (e: Throwable) {
                // Cancellation wrappers are stripped so both the validator and the caller get the
                // underlying cause.
                val cause = e.unwrapCancellationException()
                val request = BuilderRequest(pipeline.context as RequestSpec)
                validator.processException(cause, request); throw cause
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
                validator.processException(cause, (pipeline.context as ClientCall).request); throw cause
            }
        }
        3 -> {
            val call = (scope as RequestSender).execute(subject as RequestSpec) as ClientCall
            (target as CallValidator).validateResponse(call.response)
            return call
        }
        4 -> {
            val collector = scope as ValueCollector<Any?>
            collector.emit((target as suspend (Any?) -> Any?).invoke(subject))
            return Unit
        }
        else -> {
            val collector = scope as ValueCollector<Any?>
            val values = subject as Array<*>
            // The array must hold at least two values; only the first two are passed.
            collector.emit((target as suspend (Any?, Any?) -> Any?).invoke(values[0], values[1]))
            return Unit
        }
    } }
}
