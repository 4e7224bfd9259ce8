/*
 * Annotation kept at runtime and allowed only on types. It carries the array of Signature entries
 * being intercepted.
 */
package com.tallera.plugin;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 拦截器集合
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Intercepts {

  Signature[] value();

}
