// Stand-in for ACF's (co.aikar:acf-paper) annotation co.aikar.commands.annotation.HelpCommand: the method run for an unknown subcommand or "help".
package co.aikar.commands.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface HelpCommand {
    /** Subcommand names that also reach this method. */
    String value() default "help";
}
