package app.ktor.plugins;

import app.request.HttpCall;
import app.request.RequestContext;

import kotlin.coroutines.CoroutineContext;

import app.flow.FlowState;

import app.http.values.Attributes;

import net.jalvovia.HeadersSnapshot;
import net.jalvovia.HeadersType;
import net.jalvovia.HttpMethod;
import net.jalvovia.Url;

import org.jetbrains.annotations.NotNull;

/**
 * Takes a snapshot of the request: the URL is built and headers copied once, when constructed.
 */
public final class HttpCallImpl implements HttpCall {
   @NotNull
   public final HttpMethod method;
   @NotNull
   public final Url url;
   @NotNull
   public final Attributes attributes;
   @NotNull
   public final HeadersSnapshot headers;

   public HttpCallImpl(@NotNull RequestContext request) {
      super();
      this.method = request.method;
      this.url = request.url.build();
      // Attributes are shared with the request, not copied.
      this.attributes = request.attributes;
      this.headers = new HeadersSnapshot(request.headers.values);
   }

   @NotNull
   @Override
   public final CoroutineContext getCoroutineContext() {
      // checkInitialized always throws IllegalStateException, so this method never returns.
      this.checkInitialized();
      throw null;
   }

   @NotNull
   @Override
   public final Attributes getAttributes() {
      return this.attributes;
   }

   @NotNull
   @Override
   public final HttpMethod getMethod() {
      return this.method;
   }

   @NotNull
   @Override
   public final Url getUrl() {
      return this.url;
   }

   @NotNull
   @Override
   public final HeadersType getHeaders() {
      return this.headers;
   }

   @NotNull
   public final FlowState checkInitialized() {
      throw new IllegalStateException("Call is not initialized".toString());
   }
}
