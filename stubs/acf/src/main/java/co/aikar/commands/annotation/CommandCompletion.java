// Stand-in for ACF's (co.aikar:acf-paper) annotation co.aikar.commands.annotation.CommandCompletion: tab-completion tokens per argument.
package co.aikar.commands.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface CommandCompletion {
    /** Space-separated tokens, one per argument: @id (registered completion) or word|word. */
    String value();
}
