package serialtypes

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

/**
 * The classes kotlinx.serialization has built-in serializers for, whose serial names ("kotlin.Int",
 * "Int"...) a new primitive descriptor may not take.
 */
object BuiltinSerializerNames {
    @JvmField
    val serializers: Map<KClass<*>, KSerializer<*>> = mapOf(
        String::class to String.serializer(),
        Char::class to Char.serializer(),
        Double::class to Double.serializer(),
        Float::class to Float.serializer(),
        Long::class to Long.serializer(),
        Int::class to Int.serializer(),
        Short::class to Short.serializer(),
        Byte::class to Byte.serializer(),
        Boolean::class to Boolean.serializer(),
        Unit::class to Unit.serializer(),
        ULong::class to ULong.serializer(),
        UInt::class to UInt.serializer(),
        UShort::class to UShort.serializer(),
        UByte::class to UByte.serializer(),
    )

    /** The name with its first letter upper-cased ("int" gives "Int"). */
    @JvmStatic
    fun capitalized(name: String): String = name.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
}
