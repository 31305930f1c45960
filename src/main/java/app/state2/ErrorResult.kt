/*
 * Failed HTTP outcome: the exception text plus any status code already received.
 */
package app.state2

class ErrorResult(val errorMessage: String, val code: Int): HttpResult()
