/*
 * Template for the operaters: the public download and upload reject a null or empty path, and
 * upload also a null resource, before calling the subclass hooks. A blank path such as " " passes,
 * since only emptiness is checked.
 */
package com.tallera.affix.support;

import com.tallera.affix.AffixOperater;
import com.tallera.affix.KanqResource;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/** 附件上传/下载 操作器基类
 *
 */
public abstract class AbstractAffixOperater implements AffixOperater{

	@Override
	public KanqResource download(String path) {
		if(StringUtils.isEmpty(path))
			throw new IllegalArgumentException("argument [ path ] can not be null or empty.");
		return doDwonload(path);
	}

	@Override
	public void upload(KanqResource resource, String path) {
		Objects.requireNonNull(resource, "argument [ resource ] can not be null");
		if(StringUtils.isEmpty(path))
			throw new IllegalArgumentException("argument [ path ] can not be null or empty.");
		doUpload(resource, path);
	}
	
	
	protected abstract KanqResource doDwonload(String path);
	
	protected abstract void doUpload(KanqResource resource, String path);
	
}
