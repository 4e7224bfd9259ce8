/*
 * Reads and writes attachments as plain files at the given path. Download wraps the path without
 * touching disk, so a missing file only shows when its stream is opened.
 */
package com.tallera.affix.resource.filesystem;

import com.google.common.io.Files;
import com.tallera.affix.KanqResource;
import com.tallera.affix.support.AbstractAffixOperater;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

/** 操作文件系统上的文件，绝对路径
 *
 */
public class FileSystemAffixOperater extends AbstractAffixOperater {

	@Override
	protected KanqResource doDwonload(String path) {
		return new KanqFileSystemResource(path);
	}

	@Override
	protected void doUpload(KanqResource resource, String path) {
		// Try-with-resources closes the source stream; parent folders are made first so a new
		// nested path can be written, and an existing file is overwritten.
		try (InputStream is = resource.getInputStream()) {
			Files.createParentDirs(new File(path));
			FileUtils.copyInputStreamToFile(is, new File(path));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private void makeSureFolderExist(String filePath) {
		try {
			Files.createParentDirs(new File(filePath));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

}
