package com.tallera.affix.support;

import com.tallera.affix.configfile.ConfigFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/** ftp 上传/下载，每次调用单独连接、登录，结束后登出并断开
 *
 */
public final class FTPUtil {

	/**
	 * One instance per class loader; its config is shared by every caller.
	 */
	private static final FTPUtil INSTANCE = new FTPUtil();

	/**
	 * volatile, so a config set by one thread is seen by transfers on others. It must be set
	 * before the first transfer, or connect fails on null.
	 */
	private volatile ConfigFile config;

	private FTPUtil(){}

	public static FTPUtil getInstance(){
		return INSTANCE;
	}

	public void setConfig(ConfigFile config) {
		this.config = config;
	}

	/**
	 * Reads the whole file into memory, so the stream stays readable after the connection is
	 * closed. A missing file raises an IOException with the server's reply.
	 */
	public InputStream downloadFile(String path) throws IOException {
		FTPClient client = connect();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if(!client.retrieveFile(underBasePath(path), out))
				throw new IOException("ftp download of [ " + path + " ] failed: " + client.getReplyString());
			return new ByteArrayInputStream(out.toByteArray());
		} finally {
			close(client);
		}
	}

	/**
	 * Makes the missing folders of pathname under the base path, then stores (overwrites) filename
	 * there. The stream is closed afterwards.
	 */
	public void uploadFile(String pathname, String filename, InputStream is) throws IOException {
		// The stream is closed even when connecting or logging in fails.
		try (is) {
			FTPClient client = connect();
			try {
				String folder = underBasePath(pathname);
				// An absolute folder starts from the server root; a relative one starts from the
				// login directory.
				if(folder.startsWith("/") && !client.changeWorkingDirectory("/"))
					throw new IOException("ftp root can not be entered: " + client.getReplyString());
				// Empty segments are dropped, e.g. "//a//b/" walks only "a" then "b".
				for(String name : StringUtils.split(folder, '/')){
					// Each folder is entered first and made only if entering fails, so existing
					// folders are reused.
					if(!client.changeWorkingDirectory(name) && !(client.makeDirectory(name) && client.changeWorkingDirectory(name)))
						throw new IOException("ftp folder [ " + folder + " ] can not be made: " + client.getReplyString());
				}
				// The file name is taken relative to the folder entered above.
				if(!client.storeFile(filename, is))
					throw new IOException("ftp upload of [ " + pathname + filename + " ] failed: " + client.getReplyString());
			} finally {
				close(client);
			}
		}
	}

	/** affixBasePath is the FTP root path; an empty one leaves the path as it is.
	 */
	private String underBasePath(String path) {
		String basePath = config.getAffixBasePath();
		if(StringUtils.isEmpty(basePath))
			return path;
		// Example: base "/data/" and path "/x/y.txt" give "/data/x/y.txt".
		return StringUtils.removeEnd(basePath, "/") + "/" + StringUtils.removeStart(path, "/");
	}

	private FTPClient connect() throws IOException {
		String port = config.getFtpPort();
		FTPClient client = new FTPClient();
		try {
			// An empty port falls back to the standard FTP port 21.
			client.connect(config.getFtpIp(), StringUtils.isEmpty(port) ? FTP.DEFAULT_PORT : Integer.parseInt(port));
			if(!FTPReply.isPositiveCompletion(client.getReplyCode()))
				throw new IOException("ftp server [ " + config.getFtpIp() + " ] refused the connection: " + client.getReplyString());
			if(!client.login(config.getFtpUsername(), config.getFtpPassword()))
				throw new IOException("ftp login of [ " + config.getFtpUsername() + " ] failed: " + client.getReplyString());
			// Binary type keeps the bytes unchanged; passive mode is set on every connection.
			client.setFileType(FTP.BINARY_FILE_TYPE);
			client.enterLocalPassiveMode();
			return client;
		} catch (IOException e) {
			// Closes a half-opened client before rethrowing.
			close(client);
			throw e;
		}
	}

	private void close(FTPClient client) {
		// Nothing to log out of or release if the connect never succeeded.
		if(!client.isConnected())
			return;
		try {
			client.logout();
		} catch (IOException e) {
			// the transfer's own result is already known; a failed logout changes nothing
		} finally {
			try {
				client.disconnect();
			} catch (IOException e) {
				// nothing left to release
			}
		}
	}
}
