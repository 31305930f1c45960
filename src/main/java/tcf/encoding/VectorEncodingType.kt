package tcf.encoding

// Body of a vendor vector: one bit per id, or a list of ids and ranges
enum class VectorEncodingType {
    FIELD,
    RANGE
}
