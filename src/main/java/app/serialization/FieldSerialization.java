/*
 * Marks a field with two boolean flags, each true unless set, and runtime retention keeps them
 * readable through reflection.
 */
package app.serialization;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface FieldSerialization {
    boolean serialize() default true;
    boolean deserialize() default true;
}
