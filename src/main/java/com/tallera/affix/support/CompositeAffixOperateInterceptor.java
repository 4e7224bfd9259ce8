/*
 * Chains interceptors in the order of the given collection, which is copied at construction so
 * later changes to it are not seen. An empty chain lets every upload through; a null collection
 * throws NullPointerException.
 */
package com.tallera.affix.support;

import com.tallera.affix.KanqResource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**依次执行多个拦截器，任一返回false即中止
 *
 */
class CompositeAffixOperateInterceptor implements AffixOperateInterceptor {

	private List<AffixOperateInterceptor> interceptors = new ArrayList<>();
	
	public CompositeAffixOperateInterceptor(){
		
	}
	public CompositeAffixOperateInterceptor(Collection<AffixOperateInterceptor> interceptorGroup){
		interceptors.addAll(interceptorGroup);
	}
	
	@Override
	public boolean preUpload(KanqResource resource) {
		if(interceptors.size() == 0)
			return true;
		for (AffixOperateInterceptor interceptor : interceptors) {
			boolean isContinue = interceptor.preUpload(resource);
			if(!isContinue)
				return false;
		}
		return true;
	}
	

}
