package app.state2

/** The outcome of performRequest: StateHolder on a response, ErrorResult on a failure. */
abstract class HttpResult
