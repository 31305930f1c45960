/*
 * An HttpResponse that substitutes its own call and body channel while taking the status, headers,
 * protocol version, timing and coroutine context from a delegate response. getContent returns the
 * supplied channel rather than the delegate's body, so the body can be replaced without touching
 * any other response data.
 */
package app.http2;

import kotlin.coroutines.CoroutineContext;
import io.ktor.client.call.HttpClientCall;
import io.ktor.client.statement.HttpResponse;
import io.ktor.http.Headers;
import io.ktor.http.HttpProtocolVersion;
import io.ktor.http.HttpStatusCode;
import io.ktor.util.date.GMTDate;
import io.ktor.utils.io.ByteReadChannel;

public final class WrappedHttpResponse extends HttpResponse {
    public final HttpClientCall call;
    public final ByteReadChannel content;
    public final HttpResponse delegate;
    public final CoroutineContext coroutineContext;

    public WrappedHttpResponse(ResponseBodyWrapper call, ByteReadChannel content, HttpResponse delegate) {
        this.call = call;
        this.content = content;
        this.delegate = delegate;
        // The context is captured once at construction, whereas the other delegated properties are
        // read from the delegate on every call.
        this.coroutineContext = delegate.getCoroutineContext();
    }

    @Override
    public final HttpClientCall getCall() {
        // This returns the wrapping call that was passed in, not the delegate's call.
        return call;
    }

    @Override
    public final ByteReadChannel getContent() {
        return content;
    }

    @Override
    public final GMTDate getRequestTime() {
        return delegate.getRequestTime();
    }

    @Override
    public final GMTDate getResponseTime() {
        return delegate.getResponseTime();
    }

    @Override
    public final HttpProtocolVersion getVersion() {
        return delegate.getVersion();
    }

    @Override
    public final HttpStatusCode getStatus() {
        return delegate.getStatus();
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return coroutineContext;
    }

    @Override
    public final Headers getHeaders() {
        return delegate.getHeaders();
    }
}
