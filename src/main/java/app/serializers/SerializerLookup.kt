package app.serializers

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

/** Finds the serializer of a class through [provider]; null when it has none. */
class SerializerLookup(val provider: (KClass<*>) -> KSerializer<*>?)
