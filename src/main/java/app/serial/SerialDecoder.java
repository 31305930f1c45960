package app.serial;

import J3.f;

import Yc.b0_2;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;

/**
 * Element reads within a structure. Each read takes the structure's descriptor plus the element
 * index.
 */
public interface SerialDecoder {
    Decoder decodeInline(b0_2 descriptor, int i);

    double decodeDoubleElement(SerialDescriptor descriptor, int i);

    int decodeElementIndex(SerialDescriptor descriptor);

    long decodeLongElement(SerialDescriptor descriptor, int i);

    /**
     * `previousValue` is passed alongside the deserializer, and a null result is allowed here,
     * unlike `decodeSerializableElement`.
     */
    Object decodeNullableSerializableElement(SerialDescriptor descriptor, int index, KSerializer deserializer, Object previousValue);

    Object decodeSerializableElement(SerialDescriptor descriptor, int index, KSerializer deserializer, Object previousValue);

    String decodeStringElement(SerialDescriptor descriptor, int i);

    void endStructure(SerialDescriptor descriptor);

    f getSerializersModule();

    boolean decodeBooleanElement(SerialDescriptor descriptor, int i);

    /**
     * Byte, char and short reads take `b0_2` rather than SerialDescriptor, and so does
     * `decodeInline`.
     */
    byte decodeByteElement(b0_2 descriptor, int i);

    char decodeCharElement(b0_2 descriptor, int i);

    int decodeIntElement(SerialDescriptor descriptor, int i);

    short decodeShortElement(b0_2 descriptor, int i);

    float decodeFloatElement(SerialDescriptor descriptor, int i);
}
