package com.tallera.util;

import org.springframework.util.ReflectionUtils;

/**
 * 按类名加载类并创建实例，用于配置中指定的类（如 routeRule）
 */
public class ClassUtils {
    /**
     * Throws even when invoked by reflection, so no instance can exist.
     */
    private ClassUtils() {
        throw new Error("does not initialize this class");
    }

    /**
     * Loads a fully qualified name through the thread context class loader, so a caller's class is
     * found. A null, empty or unknown name throws IllegalArgumentException.
     */
    public static Class<?> resolveClass(String className) {
        return org.springframework.util.ClassUtils.resolveClassName(className, null);
    }

    /**
     * Uses the no-arg constructor; a reflective failure comes out as IllegalStateException.
     */
    public static Object newInstance(Class<?> cls) {
        try {
            // Also reaches a non-public no-arg constructor. A missing constructor or one that
            // throws is a ReflectiveOperationException and is wrapped below.
            return ReflectionUtils.accessibleConstructor(cls).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can not create an instance of [ " + cls.getName() + " ]", e);
        }
    }
}
