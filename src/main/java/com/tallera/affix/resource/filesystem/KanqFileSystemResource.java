/*
 * Spring FileSystemResource tagged as a KanqResource so files opened by FileSystemAffixOperater
 * can be returned through the affix API.
 */
package com.tallera.affix.resource.filesystem;

import com.tallera.affix.KanqResource;

import java.io.File;

import org.springframework.core.io.FileSystemResource;

/**
 * from spring-framework-*
 *
 */
class KanqFileSystemResource extends FileSystemResource implements KanqResource {

	public KanqFileSystemResource(File file) {
		super(file);
	}

	public KanqFileSystemResource(String path) {
		super(path);
	}

}
