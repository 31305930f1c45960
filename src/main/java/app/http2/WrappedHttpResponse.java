package app.http2;

import kotlin.coroutines.CoroutineContext;
import app.flow.HttpCall;
import app.gmtdate.GmtDate;
import app.http3.ClientResponse;
import net.jalvovia.HeadersType;
import net.jalvovia.ProtocolVersion;
import net.jalvovia.StatusCode;

import io.ktor.utils.io.n_2;
import io.ktor.utils.io.r_2;

/**
 * Response that supplies its own call and body. Status, headers, protocol version and request and
 * response times all come from the wrapped response.
 */
public final class WrappedHttpResponse extends ClientResponse {
    public final HttpCall call;
    public final r_2 content;
    public final ClientResponse delegate;
    public final CoroutineContext coroutineContext;

    public WrappedHttpResponse(ResponseBodyWrapper call, n_2 content, ClientResponse delegate) {
        this.call = call;
        this.content = content;
        this.delegate = delegate;
        // The delegate's context is read once here, and getCoroutineContext returns this stored
        // value.
        this.coroutineContext = delegate.getCoroutineContext();
    }

    @Override
    public final HttpCall getCall() {
        return call;
    }

    /**
     * Returns the body given to the constructor, not the delegate's content.
     */
    @Override
    public final r_2 getContent() {
        return content;
    }

    @Override
    public final GmtDate getRequestTime() {
        return delegate.getRequestTime();
    }

    @Override
    public final GmtDate getResponseTime() {
        return delegate.getResponseTime();
    }

    @Override
    public final ProtocolVersion getVersion() {
        return delegate.getVersion();
    }

    @Override
    public final StatusCode getStatus() {
        return delegate.getStatus();
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return coroutineContext;
    }

    @Override
    public final HeadersType getHeaders() {
        return delegate.getHeaders();
    }
}
