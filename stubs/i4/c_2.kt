// Stand-in for Firebase Remote Config's FirebaseRemoteConfigClientException (firebase-config is not served).
package i4

class c_2(message: String, cause: Throwable?) : Exception(message, cause)
