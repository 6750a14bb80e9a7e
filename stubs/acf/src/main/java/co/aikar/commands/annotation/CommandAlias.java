// Stand-in for ACF's (co.aikar:acf-paper) annotation co.aikar.commands.annotation.CommandAlias: root aliases of a BaseCommand class.
package co.aikar.commands.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface CommandAlias {
    /** Root command names, separated by |. */
    String value();
}
