@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.builders

import app.descriptors.DescriptorSource
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

/** Fills an object's descriptor (kind 18): it carries the annotations of its serializer [source]. */
class AppsFlyerTracker(val source: DescriptorSource, val kind: Int) : (ClassSerialDescriptorBuilder) -> Unit {
    override fun invoke(builder: ClassSerialDescriptorBuilder) {
        builder.annotations = source.annotations
    }
}
