/*
 * Interceptor that approves every upload; one shared instance is offered through getSingleton,
 * though the public constructor still allows more.
 */
package com.tallera.affix.support;

import com.tallera.affix.KanqResource;

public class EmptyAffixOperateInterceptor implements AffixOperateInterceptor {
	
	private static final AffixOperateInterceptor INSTANCE = new EmptyAffixOperateInterceptor();
	
	public static AffixOperateInterceptor getSingleton(){
		return INSTANCE;
	}

	@Override
	public boolean preUpload(KanqResource resource) {
		return true;
	}
}
