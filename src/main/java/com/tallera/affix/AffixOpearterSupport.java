/*
 * Declares one accessor that lets callers reach an object behind an implementation.
 */
package com.tallera.affix;

/**
 * Implementers return a plain Object, so callers must cast it to the type they expect.
 */
public interface AffixOpearterSupport {

	/**
	 * 返回底层实现对象
	 */
	public Object getUnder();

}
