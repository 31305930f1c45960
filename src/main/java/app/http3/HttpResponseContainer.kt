/*
 * Pairs a Ktor response object with the TypeInfo it is expected to have.
 */
package app.http3

import io.ktor.util.reflect.TypeInfo as ExpectedType

data class HttpResponseContainer(@JvmField val expectedType: ExpectedType, @JvmField val response: Any)
