package com.tallera.affix.support;

import com.tallera.affix.KanqResource;

/**附件操作拦截器
 * 
 */
public interface AffixOperateInterceptor {
	
	/**上传文件时执行的前一个指令
	 * @param resource
	 * @return 为true的文件才会被上传
	 */
	public boolean preUpload(KanqResource resource);

}
