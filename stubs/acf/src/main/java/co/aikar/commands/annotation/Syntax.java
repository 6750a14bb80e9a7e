// Stand-in for ACF's (co.aikar:acf-paper) annotation co.aikar.commands.annotation.Syntax: the usage text shown for a wrong argument count or value.
package co.aikar.commands.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Syntax {
    String value();
}
