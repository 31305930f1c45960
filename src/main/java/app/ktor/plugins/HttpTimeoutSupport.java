package app.ktor.plugins;

import java.util.Map;


import app.functions.OneArgFunction;

import io.ktor.util.AttributeKey;

import io.ktor.client.plugins.HttpTimeout;
import io.ktor.client.request.HttpRequestBuilder;

import org.jetbrains.annotations.NotNull;

public abstract class HttpTimeoutSupport {
   @NotNull
   public static final AttributeKey pluginKey = new AttributeKey("io.ktor.client.plugins.HttpTimeout");

   /** Clamps a timeout to the int range; Long.MAX_VALUE maps to 0. */
   public static final int toIntTimeout(long value) {
      return value == Long.MAX_VALUE ? 0 : (value < -2147483648L ? Integer.MIN_VALUE : (value > 2147483647L ? Integer.MAX_VALUE : (int)value));
   }

   /**
    * Builds a timeout config for one request and stores it in that request's attributes.
    */
   public static final void configure(@NotNull HttpRequestBuilder request, @NotNull OneArgFunction block) {
      HttpTimeout.Plugin plugin = TimeoutConfig.plugin;
      HttpTimeout.HttpTimeoutCapabilityConfiguration builder = new HttpTimeout.HttpTimeoutCapabilityConfiguration(null, null, null);
      // The block runs on a fresh builder before the builder is stored, so it never sees settings
      // from an earlier call.
      block.invoke(builder);
      HttpTimeout.Plugin timeoutPlugin = TimeoutConfig.plugin;
      // setCapability stores it in the request's engine-capabilities map, as the copied lines did.
      request.setCapability(timeoutPlugin, builder);
   }
}
