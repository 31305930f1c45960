package app.config

/**
 * Request settings a client is built with: the headers every request it sends carries, set again
 * on each retry (DispatchLambda id 28 hands them to the retry plugin's modifyRequest).
 */
class RequestConfig(@JvmField val headers: Map<String, String> = emptyMap())
