package android.support.v4.media

/**
 * The content of a kind-3 ParameterizedValue: it holds the value that built it. No code of the app
 * builds kind 3 or reads this content.
 */
class b(val owner: Any?)
