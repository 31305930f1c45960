package app.serializers

import kotlinx.serialization.KSerializer

/** A serializer whose descriptor is built with no annotations. */
typealias DescriptorSerializer = KSerializer<*>
