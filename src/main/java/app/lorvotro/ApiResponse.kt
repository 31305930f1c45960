/*
 * Carries a status code and message, plus an optional payload set later.
 */
package app.lorvotro

class ApiResponse(
    val statusCode: Int,
    val statusMsg: String
){
    var data: Any? = null
}
