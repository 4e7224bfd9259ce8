/*
 * Moves attachments to and from an FTP server through the FTPUtil instance, which holds the
 * settings given by setConfig. Download returns a lazy resource; upload splits the path into
 * folder and file name.
 */
package com.tallera.affix.resource.ftp;

import com.tallera.affix.KanqResource;
import com.tallera.affix.configfile.ConfigFile;
import com.tallera.affix.support.AbstractAffixOperater;
import com.tallera.affix.support.FTPUtil;
import com.tallera.affix.support.IConfigAware;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;

import org.apache.commons.io.FilenameUtils;

/** 操作远端ftp服务器上的文件
 *
 */
public class FtpAffixOperater extends AbstractAffixOperater implements IConfigAware {
	
	private ConfigFile config;
	
	@Override
	protected KanqResource doDwonload(String path) {
		try {
			// getInputStream is overridden so reading goes through FTPUtil with the raw path
			// instead of opening the ftp URL built by the super constructor.
			return new KanqFtpResource(path){
				@Override
				public InputStream getInputStream() throws IOException {
					return FTPUtil.getInstance().downloadFile(path);
				}
			};
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		} catch (URISyntaxException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void doUpload(KanqResource resource, String path) {
		try {
			InputStream is = resource.getInputStream();
			// For "docs/x/a.pdf" this gives folder "docs/x/" and name "a.pdf"; a bare "a.pdf"
			// gives an empty folder.
			String pathname = FilenameUtils.getFullPath(path);
			String filename = FilenameUtils.getName(path);
			FTPUtil.getInstance().uploadFile(pathname, filename, is);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void setConfig(ConfigFile config) {
		// The config goes to the object from FTPUtil.getInstance(), which every transfer here also
		// uses.
		FTPUtil.getInstance().setConfig(config);
		this.config = config;
	}

}
