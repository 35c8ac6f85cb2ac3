package com.selvirel.video.comp.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the component API a do-nothing component stands in for.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EmptyComponent {
    /**
     * The API this component stands in for; getApi finds the component only under this class.
     */
    Class<?> value();
}
