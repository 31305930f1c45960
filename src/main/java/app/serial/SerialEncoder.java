/*
 * Element-wise writing counterpart to SerialDecoder: each method writes one element, given by its
 * index in a SerialDescriptor, and endStructure closes the structure.
 */
package app.serial;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Encoder;

public interface SerialEncoder {
    Encoder encodeInline(SerialDescriptor descriptor, int i);

    /**
     * Unlike the other element writers, this takes the index and value first and the descriptor
     * last, so callers must mind the argument order.
     */
    void encodeIndexedInt(int index, int value, SerialDescriptor descriptor);

    void encodeSerializableElement(SerialDescriptor descriptor, int i, KSerializer serializer, Object value);

    /**
     * Takes only the descriptor, with no element index, when asked whether default values are
     * written.
     */
    boolean shouldEncodeElementDefault(SerialDescriptor descriptor);

    void encodeBooleanElement(SerialDescriptor descriptor, int i, boolean value);

    void encodeByteElement(SerialDescriptor descriptor, int i, byte value);

    void encodeCharElement(SerialDescriptor descriptor, int i, char value);

    void encodeDoubleElement(SerialDescriptor descriptor, int i, double value);

    void encodeFloatElement(SerialDescriptor descriptor, int i, float value);

    void encodeLongElement(SerialDescriptor descriptor, int i, long value);

    void encodeNullableSerializableElement(SerialDescriptor descriptor, int index, KSerializer serializer, Object value);

    void encodeShortElement(SerialDescriptor descriptor, int i, short value);

    void encodeStringElement(SerialDescriptor descriptor, int i, String value);

    void endStructure(SerialDescriptor descriptor);
}
