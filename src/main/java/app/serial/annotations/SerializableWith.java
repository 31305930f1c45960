package app.serial.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlinx.serialization.KSerializer;

// Names the serializer class for the annotated type.
@Retention(RetentionPolicy.RUNTIME)
public @interface SerializableWith {
	/**
	 * Falls back to KSerializer itself when no specific serializer class is named.
	 */
	Class with() default KSerializer.class;
}
