/*
 * The suppressions reach IteratorContinuation's internal members. The test gives it an iterator
 * over two validators and a saved response, as if a validator had suspended. It then resumes the
 * continuation and checks that both remaining validators ran on that same response and that the
 * completion got Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(io.ktor.util.InternalAPI::class)

package app.ktor.plugins

import io.ktor.client.call.HttpClientCall
import io.ktor.client.plugins.HttpCallValidator
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Headers
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import io.ktor.util.date.GMTDate
import io.ktor.utils.io.ByteReadChannel
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertEquals
import org.junit.Test

/** Resuming after a validator suspended runs the remaining validators on the same response. */
class IteratorContinuationTest {
    /**
     * Stub response: each property returns a fixed value, except call, which throws, so any access
     * to call fails the test.
     */
    private val response = object : HttpResponse() {
        override val call: HttpClientCall get() = throw UnsupportedOperationException()
        override val status = HttpStatusCode.OK
        override val version = HttpProtocolVersion.HTTP_1_1
        override val requestTime = GMTDate()
        override val responseTime = GMTDate()
        override val content = ByteReadChannel.Empty
        override val headers = Headers.Empty
        override val coroutineContext: CoroutineContext = EmptyCoroutineContext
    }

    @Test
    fun resumeValidatesTheRestWithTheSavedResponse() {
        val seen = mutableListOf<HttpResponse>()
        // Each run records the response it was given.
        val rest: suspend (HttpResponse) -> Unit = { seen.add(it) }
        var outcome: Result<Any?>? = null
        // Records how the continuation completed.
        val completion = object : Continuation<Any?> {
            override val context = EmptyCoroutineContext
            override fun resumeWith(result: Result<Any?>) { outcome = result }
        }
        // The validator's own list holds rest once. The iterator set below holds it twice, and the
        // count of 2 shows the iterator is what drives the run.
        val continuation = IteratorContinuation(HttpCallValidator(listOf(rest), emptyList(), true), completion)
        continuation.iterator = listOf(rest, rest).iterator()
        continuation.currentPart = response

        // Resumes as the suspended validator would on finishing.
        continuation.resumeWith(Result.success(Unit))

        assertEquals(Result.success<Any?>(Unit), outcome)
        // Counted by identity: both runs must get the saved response object itself.
        assertEquals(2, seen.count { it === response })
    }
}
