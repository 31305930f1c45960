/*
 * Serializes TrackingConfig as eleven required string elements, written and read at indices 0–10.
 * The property names (first to eleventh) and the encoded names (errorMsg to requestEndpoint) are
 * linked only by index: first is stored as errorMsg, and eleventh as requestEndpoint. deserialize
 * accepts elements in any order. It records each one in a bit mask and refuses to build the object
 * unless all eleven bits are set. The index order in serialize, deserialize, childSerializers and
 * descriptor must match.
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
import kotlinx.serialization.internal.throwMissingFieldException
import tech.jalvalor.core_sdk.core.TrackingConfig

@OptIn(InternalSerializationApi::class)
public object I4Serializer : GeneratedSerializer<TrackingConfig> {
  /**
   * Index n receives the (n+1)th property; reordering these lines without the descriptor would
   * store values under the wrong names.
   */
  override fun serialize(encoder: Encoder, `value`: TrackingConfig) {
    val serialDesc = descriptor
    encoder.encodeStructure(serialDesc) {
    this.encodeStringElement(serialDesc, 0, value.first)
    this.encodeStringElement(serialDesc, 1, value.second)
    this.encodeStringElement(serialDesc, 2, value.third)
    this.encodeStringElement(serialDesc, 3, value.fourth)
    this.encodeStringElement(serialDesc, 4, value.fifth)
    this.encodeStringElement(serialDesc, 5, value.sixth)
    this.encodeStringElement(serialDesc, 6, value.seventh)
    this.encodeStringElement(serialDesc, 7, value.eighth)
    this.encodeStringElement(serialDesc, 8, value.ninth)
    this.encodeStringElement(serialDesc, 9, value.tenth)
    this.encodeStringElement(serialDesc, 10, value.eleventh)
    }
  }

  override fun deserialize(decoder: Decoder): TrackingConfig = decoder.decodeStructure(descriptor)
      {
    var input: Int = 0
    // Bits 0x1 to 0x400 stand for indices 0 to 10, so a complete object yields 0x7FF, eleven set
    // bits.
    var seenMask: Int = 0
    var field1: String? = null
    var field2: String? = null
    var field3: String? = null
    var field4: String? = null
    var field5: String? = null
    var field6: String? = null
    var field7: String? = null
    var field8: String? = null
    var field9: String? = null
    var field10: String? = null
    var field11: String? = null
    var isActive: Boolean = true
    // A repeated element overwrites the earlier value; an index above 10 throws
    // UnknownFieldException.
    while (isActive) {
      input = decodeElementIndex(descriptor)
      when (input) {
        CompositeDecoder.DECODE_DONE -> isActive = false
        0 -> {
          field1 = decodeStringElement(descriptor, 0)
          seenMask = seenMask or 0x1
        }
        1 -> {
          field2 = decodeStringElement(descriptor, 1)
          seenMask = seenMask or 0x2
        }
        2 -> {
          field3 = decodeStringElement(descriptor, 2)
          seenMask = seenMask or 0x4
        }
        3 -> {
          field4 = decodeStringElement(descriptor, 3)
          seenMask = seenMask or 0x8
        }
        4 -> {
          field5 = decodeStringElement(descriptor, 4)
          seenMask = seenMask or 0x10
        }
        5 -> {
          field6 = decodeStringElement(descriptor, 5)
          seenMask = seenMask or 0x20
        }
        6 -> {
          field7 = decodeStringElement(descriptor, 6)
          seenMask = seenMask or 0x40
        }
        7 -> {
          field8 = decodeStringElement(descriptor, 7)
          seenMask = seenMask or 0x80
        }
        8 -> {
          field9 = decodeStringElement(descriptor, 8)
          seenMask = seenMask or 0x100
        }
        9 -> {
          field10 = decodeStringElement(descriptor, 9)
          seenMask = seenMask or 0x200
        }
        10 -> {
          field11 = decodeStringElement(descriptor, 10)
          seenMask = seenMask or 0x400
        }
        else -> throw UnknownFieldException(input)
      }
    }
    // With adId (index 2) absent, seenMask is 0x7FB, so 0x7FF and 0x7FB gives 0x7FB, not 0x7FF,
    // and throwMissingFieldException names the missing elements from descriptor. Past this check,
    // none of the casts below can meet null.
    if (0x7FF != (0x7FF and seenMask)) throwMissingFieldException(seenMask, 0x7FF, descriptor)
    // Arguments go positionally in index order, matching the order of the encode calls in
    // serialize.
    TrackingConfig(
            field1 as String,
            field2 as String,
            field3 as String,
            field4 as String,
            field5 as String,
            field6 as String,
            field7 as String,
            field8 as String,
            field9 as String,
            field10 as String,
            field11 as String
        )
  }

  /**
   * Eleven String serializers, one per index, all non-nullable.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      String.serializer(),
      String.serializer(),
      String.serializer(),
      String.serializer(),
      String.serializer(),
      String.serializer(),
      String.serializer(),
      String.serializer(),
      String.serializer(),
      String.serializer(),
      String.serializer(),
    )

  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

  /**
   * false marks each element as required; these names, not the property names, are what appear in
   * the encoded form.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.i4", this@I4Serializer, 11).apply {
        addElement("errorMsg", false)
        addElement("errorCode", false)
        addElement("adId", false)
        addElement("version", false)
        addElement("type", false)
        addElement("isGetDataPresent", false)
        addElement("userId", false)
        addElement("requestBody", false)
        addElement("requestHeaders", false)
        addElement("requestParams", false)
        addElement("requestEndpoint", false)
      }
}
