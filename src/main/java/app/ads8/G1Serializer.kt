/*
 * Serializes RenderSettings through kotlinx.serialization, mapping its eight properties to
 * elements named "a" to "h" at indices 0–7. serialize always writes all eight. deserialize reads
 * elements in whatever order the decoder yields them and notes each one in a bit mask. It then
 * takes any element that was not seen from a default-constructed RenderSettings. The index numbers
 * in serialize, deserialize, childSerializers and descriptor must stay in step; a new property
 * needs a slot in all four and a higher element count.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ads8

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.RenderSettings

@OptIn(InternalSerializationApi::class)
public object G1Serializer : GeneratedSerializer<RenderSettings> {
  override fun serialize(encoder: Encoder, `value`: RenderSettings) {
    // Read once so every element write uses the same descriptor instance.
    val serialDesc = descriptor
    encoder.encodeStructure(serialDesc) {
    // Each index here is the position of the element in descriptor; label goes out as "a" and
    // limit as "h".
    this.encodeStringElement(serialDesc, 0, value.label)
    this.encodeDoubleElement(serialDesc, 1, value.threshold)
    this.encodeDoubleElement(serialDesc, 2, value.ratio)
    this.encodeDoubleElement(serialDesc, 3, value.scale)
    this.encodeBooleanElement(serialDesc, 4, value.enabled)
    this.encodeStringElement(serialDesc, 5, value.tag)
    this.encodeIntElement(serialDesc, 6, value.priority)
    this.encodeIntElement(serialDesc, 7, value.limit)
    }
  }

  override fun deserialize(decoder: Decoder): RenderSettings = decoder.decodeStructure(descriptor) {
    var input: Int = 0
    // Bit i is set only right after element i is decoded. Input holding only "b" and "g" gives 0x2
    // or 0x40 = 0x42, so threshold and priority come from the input and the other six from
    // defaults.
    var seenMask: Int = 0
    var field1: String? = null
    var field2: Double = 0.0
    var field3: Double = 0.0
    var field4: Double = 0.0
    var field5: Boolean = false
    var field6: String? = null
    var field7: Int = 0
    var field8: Int = 0
    var isActive: Boolean = true
    // Runs until the decoder reports DECODE_DONE. A repeated element overwrites the earlier value,
    // and an index outside 0–7 throws UnknownFieldException.
    while (isActive) {
      input = decodeElementIndex(descriptor)
      when (input) {
        CompositeDecoder.DECODE_DONE -> isActive = false
        0 -> {
          field1 = decodeStringElement(descriptor, 0)
          seenMask = seenMask or 0x1
        }
        1 -> {
          field2 = decodeDoubleElement(descriptor, 1)
          seenMask = seenMask or 0x2
        }
        2 -> {
          field3 = decodeDoubleElement(descriptor, 2)
          seenMask = seenMask or 0x4
        }
        3 -> {
          field4 = decodeDoubleElement(descriptor, 3)
          seenMask = seenMask or 0x8
        }
        4 -> {
          field5 = decodeBooleanElement(descriptor, 4)
          seenMask = seenMask or 0x10
        }
        5 -> {
          field6 = decodeStringElement(descriptor, 5)
          seenMask = seenMask or 0x20
        }
        6 -> {
          field7 = decodeIntElement(descriptor, 6)
          seenMask = seenMask or 0x40
        }
        7 -> {
          field8 = decodeIntElement(descriptor, 7)
          seenMask = seenMask or 0x80
        }
        else -> throw UnknownFieldException(input)
      }
    }
    // The default instance is built on every call, even when all eight bits are set; the casts
    // cannot fail because a bit is set only after its field has been assigned.
    RenderSettings().let { defaults ->
        RenderSettings(
            if (seenMask and 1 != 0) field1 as String else defaults.label,
            if (seenMask and 2 != 0) field2 as Double else defaults.threshold,
            if (seenMask and 4 != 0) field3 as Double else defaults.ratio,
            if (seenMask and 8 != 0) field4 as Double else defaults.scale,
            if (seenMask and 16 != 0) field5 as Boolean else defaults.enabled,
            if (seenMask and 32 != 0) field6 as String else defaults.tag,
            if (seenMask and 64 != 0) field7 as Int else defaults.priority,
            if (seenMask and 128 != 0) field8 as Int else defaults.limit
        )
        }
  }

  /**
   * One serializer per element, in index order, all non-nullable primitives matching the encode
   * and decode calls above.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      String.serializer(),
      Double.serializer(),
      Double.serializer(),
      Double.serializer(),
      Boolean.serializer(),
      String.serializer(),
      Int.serializer(),
      Int.serializer(),
    )

  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

  /**
   * Every element is marked optional (true), which is why an absent element falls back to its
   * default instead of raising MissingFieldException.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.g1", this@G1Serializer, 8).apply {
        addElement("a", true)
        addElement("b", true)
        addElement("c", true)
        addElement("d", true)
        addElement("e", true)
        addElement("f", true)
        addElement("g", true)
        addElement("h", true)
      }
}
