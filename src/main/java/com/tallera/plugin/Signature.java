/*
 * Names one intercepted method by type, name and parameter types; the empty @Target permits it
 * only inside other annotations.
 */
package com.tallera.plugin;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 拦截的方法签名
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Signature {

  Class<?> type();

  String method();

  Class<?>[] args();

}
