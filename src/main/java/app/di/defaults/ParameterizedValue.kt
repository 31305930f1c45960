/*
 * Holds a value of one of several kinds in shared fields. Kind 1 keeps a service API and an event
 * handler. Kind 2 keeps header text with a list of name/value parameters. Other kinds start with
 * an empty list, or for kind 3 with b(this). validateMetadata checks a metadata bundle and the
 * connection state, and reports any failure to a callback, the log and the stored handler.
 * toString renders only kind 2, as text followed by "; name=value" pairs whose values are quoted
 * when needed. Subclasses supply close, flush and reset.
 */
package app.di.defaults

import android.os.Bundle
import android.util.Log
import app.handler.EventHandler
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback
import com.welsavel.ignite.cl.aidl.client.models.error.Error
import ignite.service.IgniteServiceApi
import io.ktor.http.HeaderValueParam as HeaderParameter
import net.jalvovia.TokenSeparators

abstract class ParameterizedValue {
    /**
     * Selects how content and parameters are read: the first constructor sets 1, the third sets 2,
     * and the second takes any value.
     */
    @JvmField
    val kind: Int
    /**
     * Holds the service API for kind 1 and the header text for kind 2. Otherwise it holds a fresh
     * ArrayList, or b(this) for kind 3. It is never reassigned after construction.
     */
    @JvmField
    val content: Any?
    @JvmField
    var parameters: Any? = null

    /**
     * The handler is kept in parameters, where validateMetadata later reads it for failure
     * logging; either argument may be null.
     */
    constructor(api: IgniteServiceApi?, handler: EventHandler?) {
        this.kind = 1
        this.content = api
        this.parameters = handler
    }

    /**
     * This constructor never sets parameters, so it stays null for every kind built here.
     */
    constructor(kind: Int) {
        this.kind = kind
        this.content = when (kind) {
            3 -> android.support.v4.media.b(this)
            else -> arrayListOf<Any>()
        }
    }

    /**
     * parameters are written by toString in list order after the text.
     */
    constructor(text: String, parameters: List<HeaderParameter>) {
        this.kind = 2
        this.content = text
        this.parameters = parameters
    }

    /**
     * Returns true only when the bundle holds at most five entries and the service is connected.
     * The size check comes first, so a bundle of six entries while disconnected reports only the
     * metadata error. Both errors carry the command and the bundle's partnerMetadata string, which
     * is null when that key is absent.
     */
    fun validateMetadata(
        isConnected: Boolean,
        metadata: Bundle,
        errorCallbackInfo: IResponseCallback? = null,
        command: String? = null,
        message: String
    ): Boolean {
        val validation: Pair<String, Error>? = when {
            (metadata.size() > 5) -> Pair(
                "Metadata is not valid",
                Error(23, "Metadata is not valid", command, metadata.getString("partnerMetadata"))
            )
            !isConnected -> Pair(
                "Ignite Service is not connected",
                Error(25, "Ignite Service is not connected", command, metadata.getString("partnerMetadata"))
            )
            else -> null
        }

        // On failure the text goes to three places: the platform log, the optional callback, and
        // the handler in parameters. The handler receives the caller's message followed by the
        // failure text, e.g. "send Metadata is not valid".
        if (validation != null) {
            Log.e("[Ignite Services SDK]", validation.first)
            errorCallbackInfo?.onError(validation.second)
            (this.parameters as EventHandler?)?.logMessage("$message ${validation.first}", 1)

            return false
        }

        return true
    }

    /**
     * Subclasses define these three; nothing in this class calls them.
     */
    abstract fun close()

    abstract fun flush()

    abstract fun reset()

    /**
     * Only kind 2 gets a custom form; every other kind falls back to Any.toString, the class name
     * with a hash.
     */
    override fun toString(): String {
        when (kind) {
            2 -> {
                val separators = TokenSeparators.separators

                // Wraps the string in double quotes and backslash-escapes backslash, quote,
                // newline, carriage return and tab, so a"b becomes "a\"b".
                fun String.escape(): String {
                    val result = StringBuilder("\"")
                    this.forEach {
                        if (it == '\\') result.append("\\\\")
                        else if (it == '\"') result.append("\\\"")
                        else if (it == '\n') result.append("\\n")
                        else if (it == '\r') result.append("\\r")
                        else if (it == '\t') result.append("\\t")
                        else result.append(it)
                    }
                    result.append("\"")
                    return result.toString()
                }

                // True when the string starts and ends with a quote and every quote between them
                // is escaped, that is, preceded by an odd run of backslashes. For "a\"b" the inner
                // quote has one backslash and is skipped; for "a"b" it has none and the result is
                // false.
                fun String.isQuoted(): Boolean {
                    var validQuotes = true

                    if (this.length < 2 || this[0] != '\"' || this.last() != '\"')
                        return false

                    var i = 1
                    while (true) {
                        // The search starts past the opening quote and the last character is a
                        // quote, so indexOf always finds one and pivot never moves below the
                        // opening quote.
                        val lastQuote = this.indexOf('\"', i)
                        if (lastQuote == this.lastIndex) break

                        var nrEscapeSymbols = 0
                        var pivot = lastQuote - 1
                        // An even run such as two backslashes before a quote escapes only itself,
                        // leaving the quote unescaped.
                        while (this[pivot] == '\\') {
                            nrEscapeSymbols++
                            pivot--
                        }

                        if (nrEscapeSymbols % 2 == 0) {
                            // Quotation mark not escaped
                            validQuotes = false
                            break
                        } else {
                            i = lastQuote+1
                        }
                        if (i >= this.length) break
                    }
                    return validQuotes
                }

                // Returns either the value unchanged or escape() of the whole value, never a
                // partly quoted form.
                fun String.automaticQuoteProcess(): String {

                    fun String.containsSeparator(): Boolean {
                        return this.any { separators.contains(it) }
                    }

                    val s1 = this
                    // Empty values are always quoted; already quoted values are kept as they are
                    val quote = s1.isEmpty() || (!s1.isQuoted() && s1.containsSeparator())

                    return if (quote) s1.escape() else s1
                }

                if (kind == 2) {
                    if ((this.parameters as List<HeaderParameter>).isNotEmpty()) {
                        // The capacity counts 3 characters per parameter for "; " and "=":
                        // text/plain with charset=utf-8 gives 10 + 3 + 7 + 5 = 25, the exact
                        // output length before any escaping.
                        val s =
                            StringBuilder((this.content as String).length + (this.parameters as List<HeaderParameter>).sumOf { t -> 3 + t.name.length + t.value.length  })
                        s.append(this.content as String)
                        // Parameter names are appended as given, never quoted or escaped; only
                        // values pass through automaticQuoteProcess.
                        for (param in (this.parameters as List<HeaderParameter>)) {
                            s.append("; ")
                                .append(param.name)
                                .append("=")
                                .append(param.value.automaticQuoteProcess())
                        }

                        return s.toString()
                    }

                    // With an empty parameter list the text is returned alone, without a trailing
                    // semicolon.
                    return this.content as String
                }

            }
        }

        return super.toString()
    }

    companion object {
        @JvmStatic
        fun addSdkVersion(bundle: Bundle) {
            // Overwrites any earlier value under this key; the bundle is changed in place and
            // nothing is returned.
            bundle.putString("com.welsavel.ignite.service.extras.SDK_VERSION_NAME", "4.1.4")
        }
    }
}
