// Stand-in for ACF's (co.aikar:acf-paper) annotation co.aikar.commands.annotation.Optional: marks a parameter that may be absent (null).
package co.aikar.commands.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface Optional {
}
