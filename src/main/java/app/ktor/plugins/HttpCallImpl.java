/*
 * Read-only HttpRequest view built from an HttpRequestBuilder: the constructor takes the method,
 * builds the URL and headers, and keeps the attributes and body. No call is ever attached, so
 * getCall and getCoroutineContext both end in the IllegalStateException thrown by
 * checkInitialized. getContent hands back the body only once it is already OutgoingContent.
 */
package app.ktor.plugins;

import io.ktor.client.request.HttpRequest;
import io.ktor.client.request.HttpRequestBuilder;

import kotlin.coroutines.CoroutineContext;

import io.ktor.client.call.HttpClientCall;

import io.ktor.util.Attributes;

import io.ktor.http.Headers;
import io.ktor.http.HttpMethod;
import io.ktor.http.Url;
import io.ktor.http.content.OutgoingContent;

import org.jetbrains.annotations.NotNull;

public final class HttpCallImpl implements HttpRequest {
   @NotNull
   public final HttpMethod method;
   @NotNull
   public final Url url;
   @NotNull
   public final Attributes attributes;
   @NotNull
   public final Headers headers;
   /** The request body, the content once it has been transformed to OutgoingContent. */
   public final Object body;

   public HttpCallImpl(@NotNull HttpRequestBuilder request) {
      super();
      this.method = request.getMethod();
      // The URL and headers are built once here, so this request holds the built values rather
      // than the builders themselves.
      this.url = request.getUrl().build();
      this.attributes = request.getAttributes();
      this.headers = request.getHeaders().build();
      this.body = request.getBody();
   }

   @NotNull
   @Override
   public final CoroutineContext getCoroutineContext() {
      // checkInitialized always throws, so control never reaches the throw on the next line.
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
   public final Headers getHeaders() {
      return this.headers;
   }

   @NotNull
   public final HttpClientCall checkInitialized() {
      throw new IllegalStateException("Call is not initialized".toString());
   }

   @NotNull
   @Override
   public final HttpClientCall getCall() {
      return this.checkInitialized();
   }

   /** The body, once a transformer has turned it into OutgoingContent. */
   @NotNull
   @Override
   public final OutgoingContent getContent() {
      if (this.body instanceof OutgoingContent) {
         return (OutgoingContent) this.body;
      }
      // For example, a String body that has not been transformed yet ends up here, with its
      // toString included in the message.
      throw new IllegalStateException("Content was not transformed to OutgoingContent yet. Current body is " + this.body);
   }
}
