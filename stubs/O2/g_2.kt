// Stand-in for the Moloco SDK's non-public asset reader (renamed O2.g_2), under the app's renamed name: a(name)
// answers the text of the named bundled asset; the stand-in holds no assets and throws IOException.
package O2

import java.io.IOException

open class g_2 {
    @Throws(IOException::class)
    open fun a(name: String): String = throw IOException("asset not found: $name")
}
