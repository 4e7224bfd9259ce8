/*
 * Forwards the hooks to a replaceable inner operater, which starts as a fresh
 * ClassPathAffixOperater. The inner hooks are called directly, so only this adapter's checks run,
 * not the inner operater's public ones.
 */
package com.tallera.affix.support;

import com.tallera.affix.KanqResource;
import com.tallera.affix.resource.classpath.ClassPathAffixOperater;

/** 委托给实际的附件操作器实例
 *
 */
public final class AffixOperaterAdapter extends AbstractAffixOperater{

	private AbstractAffixOperater instance = new ClassPathAffixOperater();
	public AffixOperaterAdapter(){}
	public AffixOperaterAdapter(AbstractAffixOperater instance){
		this.instance = instance;
	}
	AbstractAffixOperater getInstance() {
		return instance;
	}
	public void setInstance(AbstractAffixOperater instance) {
		this.instance = instance;
	}
	@Override
	protected KanqResource doDwonload(String path) {
		return instance.doDwonload(path);
	}
	@Override
	protected void doUpload(KanqResource resource, String path) {
		instance.doUpload(resource, path);
	}

}
