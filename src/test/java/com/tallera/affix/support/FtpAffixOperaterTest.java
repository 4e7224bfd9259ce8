/*
 * Runs AffixOperaterManager against an embedded Apache FtpServer, started once for the class and
 * stopped after all tests. The server's single user has write permission and a temp folder as
 * home, so uploads can be checked directly on disk. The tests cover a round trip with an
 * overwrite, and how a missing file and a rejected login surface to the caller.
 */
package com.tallera.affix.support;

import static com.tallera.affix.support.AffixOperaterManagerTest.manager;
import static com.tallera.affix.support.AffixOperaterManagerTest.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tallera.affix.KanqResource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs against Apache FtpServer on 127.0.0.1, at the port that test-ftp.xml names. */
class FtpAffixOperaterTest {

	@TempDir
	static Path home;

	static FtpServer server;

	@BeforeAll
	static void startServer() throws Exception {
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(2221);
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName("affix");
		user.setPassword("affix");
		user.setHomeDirectory(home.toString());
		user.setAuthorities(List.of(new WritePermission()));
		// The config with the right password logs in as this user.
		users.save(user);
		FtpServerFactory factory = new FtpServerFactory();
		factory.addListener("default", listener.createListener());
		factory.setUserManager(users);
		server = factory.createServer();
		server.start();
	}

	@AfterAll
	static void stopServer() {
		server.stop();
	}

	@Test
	void ftpRoundTripLandsUnderTheBasePath() throws Exception {
		AffixOperaterManager manager = manager("test-ftp.xml");
		manager.upload(new BytesResource("ftp affix"), "a/b/c.txt");
		// The file lands under "base" in the user's home, showing the config's base path is put in
		// front of the upload path and the missing folders a and b are made.
		assertEquals("ftp affix", Files.readString(home.resolve("base/a/b/c.txt")));
		assertEquals("ftp affix", read(manager.download("a/b/c.txt")));
		// A second upload to the same path overwrites the file.
		manager.upload(new BytesResource("ftp again"), "a/b/c.txt");
		assertEquals("ftp again", read(manager.download("a/b/c.txt")));
	}

	@Test
	void ftpFailuresRaiseInsteadOfAnEmptyStream() {
		// download itself does not contact the server; the failure shows only when the stream is
		// opened, carrying the server's 550 reply.
		KanqResource missing = manager("test-ftp.xml").download("a/missing.txt");
		IOException notFound = assertThrows(IOException.class, missing::getInputStream);
		assertTrue(notFound.getMessage().contains("550"), notFound.getMessage());

		AffixOperaterManager wrongPassword = manager("test-ftp-wrong-password.xml");
		// Upload wraps the login failure in a RuntimeException whose cause holds the 530 reply.
		RuntimeException refused = assertThrows(RuntimeException.class,
				() -> wrongPassword.upload(new BytesResource("x"), "a/refused.txt"));
		assertInstanceOf(IOException.class, refused.getCause());
		assertTrue(refused.getCause().getMessage().contains("530"), refused.getCause().getMessage());
		// Download with the same bad login also fails only on getInputStream.
		assertThrows(IOException.class, wrongPassword.download("a/b/c.txt")::getInputStream);
	}
}
