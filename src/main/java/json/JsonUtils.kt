package json

import com.facebook.appevents.g_2
import kotlin.reflect.KProperty1
import kotlin.reflect.jvm.jvmErasure

/**
 * Base of the parameter sets that the ignite client hands to its task handlers; [kind] tells
 * which family of parameters a subclass belongs to.
 */
abstract class JsonUtils(@JvmField val kind: Int) {
    companion object {
        /** The model object that the property holds, read from its JSON text. */
        @JvmStatic
        fun getPropertyValue(property: KProperty1<*, *>, json: String): Any? =
            g_2.e(json, property.returnType.jvmErasure)
    }
}
