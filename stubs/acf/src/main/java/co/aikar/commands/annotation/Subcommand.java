// Stand-in for ACF's (co.aikar:acf-paper) annotation co.aikar.commands.annotation.Subcommand: the (multi-word) subcommand a method handles.
package co.aikar.commands.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Subcommand {
    /** One or more words, e.g. "region create". */
    String value();
}
