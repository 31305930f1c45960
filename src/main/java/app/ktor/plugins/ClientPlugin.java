/*
 * Client plugin contract: expose a key, install from a configuration block, then transform onto an
 * HttpClient.
 */
package app.ktor.plugins;

import app.functions.OneArgFunction;

import io.ktor.util.AttributeKey;

import io.ktor.client.HttpClient;

public interface ClientPlugin {
   AttributeKey getKey();

   Object install(OneArgFunction block);

   void transform(Object plugin, HttpClient scope);
}
