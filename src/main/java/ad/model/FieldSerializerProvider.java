/*
 * Returns AdUnitItSerializer.INSTANCE from serializer(), so every call yields the same instance,
 * with no state kept here.
 */
package ad.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class FieldSerializerProvider {
    public FieldSerializerProvider() {

    }

    @NotNull
    public final KSerializer serializer() {
      return AdUnitItSerializer.INSTANCE;
   }
}
