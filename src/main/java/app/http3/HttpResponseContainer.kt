package app.http3

import types.ExpectedType

/**
 * Pairs a raw response with its ExpectedType. Both fields are non-null.
 */
data class HttpResponseContainer(@JvmField val expectedType: ExpectedType, @JvmField val response: Any)
