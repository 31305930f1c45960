package labels

/** A label choice; [variant] is the label text it gives. */
class LabelOption(@JvmField val variant: Any?)
