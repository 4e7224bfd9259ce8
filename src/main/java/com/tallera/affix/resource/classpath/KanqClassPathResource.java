/*
 * Spring ClassPathResource that also carries the KanqResource type, so classpath entries can pass
 * where the affix API expects one; each constructor only forwards to its matching super
 * constructor.
 */
package com.tallera.affix.resource.classpath;

import com.tallera.affix.KanqResource;

import org.springframework.core.io.ClassPathResource;

/**
 *  from spring-framework-*
 *
 */
@Deprecated
class KanqClassPathResource extends ClassPathResource implements KanqResource {

	public KanqClassPathResource(String path, Class<?> clazz) {
		super(path,clazz);
	}

	public KanqClassPathResource(String path, ClassLoader classLoader, Class<?> clazz) {
		super(path, classLoader,clazz);
	}

	public KanqClassPathResource(String path, ClassLoader classLoader) {
		super(path, classLoader);
	}

	public KanqClassPathResource(String path) {
		super(path);
	}

}
