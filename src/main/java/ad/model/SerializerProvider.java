/*
 * Returns AdUnitData's cached serializer, read through cachedSerializer.getValue() on each call
 * and cast to KSerializer.
 */
package ad.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerProvider {
    public SerializerProvider() {

    }

    @NotNull
    public final KSerializer serializer() {
      return (KSerializer)AdUnitData.cachedSerializer.getValue();
   }
}
