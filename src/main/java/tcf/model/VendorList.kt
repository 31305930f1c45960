package tcf.model

/**
 * The parts of the global vendor list the vector codecs read: its purposes and its vendor ids.
 */
class VendorList(val purposes: Map<String, Any>?, val vendorIds: Set<Int>?)
