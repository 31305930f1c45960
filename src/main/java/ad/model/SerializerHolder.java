/*
 * Returns AdUnitRvSerializer.INSTANCE from serializer(), the same instance on every call, with no
 * state.
 */
package ad.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerHolder {
    public SerializerHolder() {

    }

    @NotNull
    public final KSerializer serializer() {
      return AdUnitRvSerializer.INSTANCE;
   }
}
