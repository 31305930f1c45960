package collectionutil

import kotlin.reflect.KProperty1
import kotlin.reflect.full.isSubclassOf
import kotlin.reflect.jvm.jvmErasure

/** Type checks the ignite client's JSON writer makes on a model's properties. */
object PropertyTypes {
    /** Whether the property holds a List (of any element type, nullable or not). */
    @JvmStatic
    fun isList(property: KProperty1<*, *>): Boolean = property.returnType.jvmErasure.isSubclassOf(List::class)
}
