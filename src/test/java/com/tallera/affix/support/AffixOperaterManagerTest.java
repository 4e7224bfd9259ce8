/*
 * Exercises AffixOperaterManager end to end against the classpath, filesystem and route locations,
 * each test building a manager from a test config and calling init through manager(). Uploads are
 * checked on disk and then read back through download. The shared static temp folder is where
 * FolderRouteRule sends "fs/" paths, so upload and download agree on one location. The remaining
 * tests cover argument checks, paths climbing out of the root, a rule returning null and an
 * unknown path type.
 */
package com.tallera.affix.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tallera.affix.KanqResource;
import com.tallera.affix.configfile.ConfigFile;
import com.tallera.affix.resource.RoutingAffixOperater;
import com.tallera.affix.resource.classpath.ClassPathAffixOperater;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AffixOperaterManagerTest {

	@TempDir
	static Path folder;

	/** Sends "fs/..." to FILESYSTEM under the test's temp folder and all other paths to ClASSPATH. */
	public static class FolderRouteRule extends AffixLocationRouteRule implements IConfigAware {
		/**
		 * Filled by the config builder because the rule implements IConfigAware; the route test
		 * reads it back.
		 */
		ConfigFile config;

		@Override
		public void setConfig(ConfigFile config) {
			this.config = config;
		}

		@Override
		public Registration determineCurrentUploadConfig(KanqResource resource, String path) {
			return determineCurrentDownloadConfig(path);
		}

		@Override
		public Registration determineCurrentDownloadConfig(String path) {
			if(path.startsWith("fs/"))
				return Registration.of(AffixLocationEnum.FILESYSTEM, folder.resolve(path.substring(3)).toString());
			return Registration.of(AffixLocationEnum.ClASSPATH, null);
		}
	}

	/**
	 * Returns no registration for any path, so the test can check that the manager refuses a null
	 * route.
	 */
	public static class NullRouteRule extends AffixLocationRouteRule {
		@Override
		public Registration determineCurrentUploadConfig(KanqResource resource, String path) {
			return null;
		}

		@Override
		public Registration determineCurrentDownloadConfig(String path) {
			return null;
		}
	}

	/**
	 * Constructs and inits in one step; the FTP test reuses this helper.
	 */
	static AffixOperaterManager manager(String config) {
		AffixOperaterManager manager = new AffixOperaterManager(config);
		manager.init();
		return manager;
	}

	/**
	 * Closes the stream after reading and decodes as UTF-8, the same encoding BytesResource uses.
	 */
	static String read(KanqResource resource) throws IOException {
		try (InputStream is = resource.getInputStream()) {
			return new String(is.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static Path classpathRoot() throws URISyntaxException {
		// getResource("") resolves the root folder of the test classes, where the classpath
		// operater writes.
		return Paths.get(AffixOperaterManagerTest.class.getClassLoader().getResource("").toURI());
	}

	@Test
	void classpathRoundTripLandsUnderTheClasspathRoot() throws Exception {
		AffixOperaterManager manager = manager("test-classpath.properties");
		manager.upload(new BytesResource("classpath affix"), "affix-test/classpath.txt");
		assertEquals("classpath affix", Files.readString(classpathRoot().resolve("affix-test/classpath.txt")));
		assertEquals("classpath affix", read(manager.download("affix-test/classpath.txt")));
	}

	/** The test classpath holds the servlet and Spring web classes, so the operater runs as in a web app. */
	@Test
	void webAppRootIsTheAbsoluteFolderAboveWebInf(@TempDir Path tmp) throws Exception {
		// The space in the folder name checks that the resolved file matches the real name, not a
		// URL-encoded form.
		Path app = tmp.resolve("my app");
		List<URL> urls = new ArrayList<>(List.of(Files.createDirectories(app.resolve("WEB-INF/classes")).toUri().toURL()));
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
			urls.add(Paths.get(entry).toUri().toURL());
		// With the platform loader as parent, the operater and its dependencies load from these
		// URLs, WEB-INF/classes first, so the operater finds itself inside a web app.
		try (URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
			Object operater = loader.loadClass(ClassPathAffixOperater.class.getName()).getConstructor().newInstance();
			Object resource = operater.getClass().getMethod("download", String.class).invoke(operater, "docs/a.txt");
			// The download resolves against the folder above WEB-INF, not against WEB-INF/classes.
			assertEquals(app.resolve("docs/a.txt").toFile(), resource.getClass().getMethod("getFile").invoke(resource));
		}
	}

	@Test
	void fileRoundTripAtAnAbsolutePath() throws Exception {
		AffixOperaterManager manager = manager("test-file.xml");
		String path = folder.resolve("file/a/b.txt").toString();
		manager.upload(new BytesResource("file affix"), path);
		assertEquals("file affix", Files.readString(Paths.get(path)));
		assertEquals("file affix", read(manager.download(path)));
	}

	@Test
	void routeFollowsTheRuleOnUploadAndDownload() throws Exception {
		AffixOperaterManager manager = manager("test-route.properties");
		// ROUTE's shared instance holds the rule built from the config, which lets the test reach
		// it.
		FolderRouteRule rule = (FolderRouteRule) ((RoutingAffixOperater) AffixLocationEnum.ROUTE.getInstance()).getRouteRule();
		// Shows the builder pushed its parsed config into the rule.
		assertEquals("route", rule.config.getAffixPathType());
		manager.upload(new BytesResource("routed to file"), "fs/routed.txt");
		manager.upload(new BytesResource("routed to classpath"), "affix-test/routed.txt");
		assertEquals("routed to file", Files.readString(folder.resolve("routed.txt")));
		// The fs/ upload went only to the filesystem, leaving nothing under the classpath root.
		assertFalse(Files.exists(classpathRoot().resolve("fs/routed.txt")));
		assertEquals("routed to classpath", Files.readString(classpathRoot().resolve("affix-test/routed.txt")));
		assertEquals("routed to file", read(manager.download("fs/routed.txt")));
		assertEquals("routed to classpath", read(manager.download("affix-test/routed.txt")));
	}

	@Test
	void routeRuleThatReturnsNullIsRefused() {
		AffixOperaterManager manager = manager("test-null-route.properties");
		// Both upload and download turn a null registration into IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> manager.upload(new BytesResource("x"), "a.txt"));
		assertThrows(IllegalArgumentException.class, () -> manager.download("a.txt"));
	}

	@Test
	void unknownPathTypeIsRefusedByInit() {
		AffixOperaterManager manager = new AffixOperaterManager("test-unknown-type.properties");
		// The unknown type gets through construction and fails only in init, with the bad type in
		// the message.
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, manager::init);
		assertTrue(e.getMessage().contains("webdav"), e.getMessage());
	}

	@Test
	void classpathPathMayNotClimbOutOfTheRoot() {
		AffixOperaterManager manager = manager("test-classpath.properties");
		// Both a leading ../ and one reached after a folder, as in a/../../x, are refused.
		assertThrows(IllegalArgumentException.class, () -> manager.upload(new BytesResource("x"), "../x"));
		assertThrows(IllegalArgumentException.class, () -> manager.download("a/../../x"));
	}

	@Test
	void uploadAndDownloadCheckTheirArguments() {
		AffixOperaterManager manager = manager("test-classpath.properties");
		assertThrows(IllegalArgumentException.class, () -> manager.upload(new BytesResource("x"), ""));
		assertThrows(IllegalArgumentException.class, () -> manager.download(""));
		// An empty path gives IllegalArgumentException, a null resource NullPointerException.
		assertThrows(NullPointerException.class, () -> manager.upload(null, "a.txt"));
	}
}
