// Stand-in for ACF's (co.aikar:acf-paper) annotation co.aikar.commands.annotation.CommandPermission: permission required by a class or method.
package co.aikar.commands.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface CommandPermission {
    /** Permission node(s), comma-separated; all are required. */
    String value();
}
