package me.syrovel.obfuscation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a type, field or method whose name is kept when the
 * plugin is obfuscated, as other plugins or reflection look it up by name.
 */
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD})
public @interface Keep {
}
