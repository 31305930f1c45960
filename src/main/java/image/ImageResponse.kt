package image

/** A downloaded image: its bytes and the response headers they came with. */
class ImageResponse(val bytes: ByteArray, val headers: Map<String, List<String>>)
