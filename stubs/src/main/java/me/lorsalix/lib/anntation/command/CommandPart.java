// Stand-in for SimpleLib's CommandPart: marks a method of a SubCommand as the part its first argument names.
package me.lorsalix.lib.anntation.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CommandPart {
    String describe() default "";

    boolean canConsole() default false;

    boolean needAdmin() default false;
}
