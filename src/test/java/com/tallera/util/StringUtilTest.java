/*
 * Checks StringUtil's text helpers on ordinary, blank and null input.
 */
package com.tallera.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StringUtilTest {

	@Test
	void textHelpers() {
		assertEquals("'a','b','c'", StringUtil.split("a,b,c"));
		assertEquals("' a'", StringUtil.split(" a"));
		// split quotes each comma-separated item, keeps spaces, and turns null into an empty
		// string.
		assertEquals("", StringUtil.split(null));

		assertEquals("a,b'c\r\nd;\"<>", StringUtil.DataToCtrl("a*ca*b*sq*c*rn*d*sn**sy**xy**dy*"));
		assertNull(StringUtil.DataToCtrl(null));

		assertEquals("ab,c\r\n", StringUtil.removeSpace(" a&nbsp;b\t*ca*c*rn*"));
		assertEquals("", StringUtil.removeSpace(null));
		// An all-space string comes back as it is, though spaces inside other text are stripped.
		assertEquals("  ", StringUtil.removeSpace("  "));

		assertNull(StringUtil.empty("null"));
		assertNull(StringUtil.empty("   "));
		// empty returns null for "null" or blank text, otherwise the input untrimmed.
		assertEquals(" x ", StringUtil.empty(" x "));

		assertTrue(StringUtil.isNull("null"));
		assertTrue(StringUtil.isNull(" "));
		assertTrue(StringUtil.isNull(null));
		// isNull accepts any object; a non-null number counts as not null.
		assertFalse(StringUtil.isNull(0));
	}
}
