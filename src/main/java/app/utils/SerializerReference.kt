package app.utils

import kotlinx.serialization.KSerializer

/** A cache entry for a class's serializer: the serializer found, or null when there was none. */
class SerializerReference(@JvmField val serializer: KSerializer<*>?)
