/*
 * Element-wise reading of a structure described by a SerialDescriptor, built on
 * kotlinx.serialization types. decodeElementIndex yields the index of the next element, the typed
 * methods read the element at that index, and endStructure closes the structure.
 */
package app.serial;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.modules.SerializersModule;

public interface SerialDecoder {
    Decoder decodeInline(SerialDescriptor descriptor, int i);

    double decodeDoubleElement(SerialDescriptor descriptor, int i);

    int decodeElementIndex(SerialDescriptor descriptor);

    long decodeLongElement(SerialDescriptor descriptor, int i);

    /**
     * Same as decodeSerializableElement but for an element that may be null; both take
     * previousValue along with the deserializer.
     */
    Object decodeNullableSerializableElement(SerialDescriptor descriptor, int index, KSerializer deserializer, Object previousValue);

    Object decodeSerializableElement(SerialDescriptor descriptor, int index, KSerializer deserializer, Object previousValue);

    String decodeStringElement(SerialDescriptor descriptor, int i);

    void endStructure(SerialDescriptor descriptor);

    SerializersModule getSerializersModule();

    boolean decodeBooleanElement(SerialDescriptor descriptor, int i);

    byte decodeByteElement(SerialDescriptor descriptor, int i);

    char decodeCharElement(SerialDescriptor descriptor, int i);

    int decodeIntElement(SerialDescriptor descriptor, int i);

    short decodeShortElement(SerialDescriptor descriptor, int i);

    float decodeFloatElement(SerialDescriptor descriptor, int i);
}
