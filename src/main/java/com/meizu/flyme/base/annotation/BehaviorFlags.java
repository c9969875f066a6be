/*
 * Marker annotation for types and methods that carries two boolean flags, async and strict, both
 * false unless set.
 */
package com.meizu.flyme.base.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
@BehaviorFlags
public @interface BehaviorFlags {
    boolean async() default false;
    boolean strict() default false;
}
