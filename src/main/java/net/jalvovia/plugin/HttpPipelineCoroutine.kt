package net.jalvovia.plugin

import flows.ValueCollector
import lambdas.CapturedLambda
import net.jalvovia.call.ClientCall
import net.jalvovia.pipeline.PipelineScope
import net.jalvovia.request.RequestSpec
import net.jalvovia.response.ClientResponse
import net.jalvovia.response.ResponseHolder
import net.jalvovia.utils.ClientUtils
import net.jalvovia.validation.BuilderRequest
import net.jalvovia.validation.CallValidation
import net.jalvovia.validation.CallValidator
import net.jalvovia.validation.RequestSender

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
                pipeline.proceedWith(subject)
                return Unit
            } catch (e: Throwable) {
                // Cancellation wrappers are stripped so both the validator and the caller get the
                // underlying cause.
                val cause = ClientUtils.unwrapCancellation(e)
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
                val cause = ClientUtils.unwrapCancellation(e)
                validator.processException(cause, (pipeline.context as ClientCall).request); throw cause
            }
        }
        3 -> {
            val call = (scope as RequestSender).send(subject as RequestSpec) as ClientCall
            (target as CallValidator).validateResponse(call.response)
            return call
        }
        4 -> {
            val collector = scope as ValueCollector
            collector.emit((target as suspend (Any?) -> Any?).invoke(subject))
            return Unit
        }
        else -> {
            val collector = scope as ValueCollector
            val values = subject as Array<*>
            // The array must hold at least two values; only the first two are passed.
            collector.emit((target as suspend (Any?, Any?) -> Any?).invoke(values[0], values[1]))
            return Unit
        }
    } }
}
