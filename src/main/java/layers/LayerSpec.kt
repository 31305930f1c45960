package layers

/** Which consent layer to show and how. */
class LayerSpec(val layer: Int, val landscape: Boolean)
