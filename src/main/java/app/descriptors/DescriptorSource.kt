package app.descriptors

/** A serializer of an object (such as kotlin.Unit): the annotations its descriptor carries. */
open class DescriptorSource {
    var annotations: List<Annotation> = emptyList()
}
