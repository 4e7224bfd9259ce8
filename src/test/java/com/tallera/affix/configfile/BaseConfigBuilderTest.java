/*
 * Tests how BaseConfigBuilder picks a builder from the file name, that a builder builds only once,
 * and that bad config already fails when an AffixOperaterManager is constructed, before init.
 */
package com.tallera.affix.configfile;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tallera.affix.support.AffixOperaterManager;

import org.apache.ibatis.builder.BuilderException;
import org.junit.jupiter.api.Test;

class BaseConfigBuilderTest {

	@Test
	void onlyLowerCaseXmlGetsTheXmlBuilder() {
		assertInstanceOf(XmlAffixConfigBuilder.class, BaseConfigBuilder.deduceConfigBuilder("test-file.xml"));
		// The suffix match is case-sensitive, so ".XML" falls through to the properties builder.
		assertInstanceOf(PropertiesAffixConfigBuilder.class, BaseConfigBuilder.deduceConfigBuilder("test-file.XML"));
	}

	@Test
	void aBuilderBuildsOnce() {
		for (String config : new String[] { "test-classpath.properties", "test-file.xml" }) {
			BaseConfigBuilder builder = BaseConfigBuilder.deduceConfigBuilder(config);
			builder.build();
			// A second build on the same builder throws IllegalArgumentException, for both builder
			// kinds.
			assertThrows(IllegalArgumentException.class, builder::build, config);
		}
	}

	@Test
	void badConfigFailsWhenTheManagerIsBuilt() {
		assertThrows(BuilderException.class, () -> new AffixOperaterManager("test-no-settings.xml"));
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
				() -> new AffixOperaterManager("test-missing-route.properties"));
		// The message names the route rule class that could not be loaded.
		assertTrue(e.getMessage().contains("com.tallera.affix.support.NoSuchRouteRule"), e.getMessage());
	}
}
