// Stand-in for ExoPlayer's non-public DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier: gives an extension extractor's constructor.
package t1

import java.lang.reflect.Constructor

fun interface i {
    @Throws(ClassNotFoundException::class)
    fun a(): Constructor<*>?
}
