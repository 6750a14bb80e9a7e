// Stand-in for ACF's (co.aikar:acf-paper) annotation co.aikar.commands.annotation.Default: the method run when no subcommand is given.
package co.aikar.commands.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.PARAMETER})
public @interface Default {
    /** On a parameter: the value used when the argument is absent. */
    String value() default "";
}
