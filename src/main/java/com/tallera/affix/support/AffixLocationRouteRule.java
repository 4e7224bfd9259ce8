package com.tallera.affix.support;

import com.tallera.affix.KanqResource;

/**路由规则的配置
 *
 */
public abstract class AffixLocationRouteRule{
	
	/**将通过方法{@link #determineCurrentUploadConfig(KanqResource, String)}
	 * {@link #determineCurrentDownloadConfig(String)}，返回此类实例。
	 *
	 */
	public static class Registration{
		
		/**
		 * Either value may be null. A null or empty finalPath keeps the caller's path, while a
		 * null locationType makes the routing operator throw.
		 */
		public static Registration of(AffixLocationEnum locationType, String finalPath){
			return new Registration(locationType, finalPath);
		}
		
		Registration(AffixLocationEnum locationType, String finalPath) {
			this.locationType = locationType;
			this.finalPath = finalPath;			
		}
		/** 配置该path，表示{@linkplain AffixLocationEnum AffixLocationEnum}选用{@linkplain AbstractAffixOperater AbstractAffixOperater}
		 */
		private AffixLocationEnum locationType;
		
		/** 路由过后的最终导向地址{@linkplain AbstractAffixOperater#doUpload(KanqResource, String) AbstractAffixOperater#doUpload(KanqResource, String)}
		 * 中需要继续的参数，若可以则可以使用null或empty
		 */
		private String finalPath;

		public AffixLocationEnum getLocationType() {
			return locationType;
		}

		public void setLocationType(AffixLocationEnum locationType) {
			this.locationType = locationType;
		}

		public String getFinalPath() {
			return finalPath;
		}

		public void setFinalPath(String finalPath) {
			this.finalPath = finalPath;
		}
	}
	
	/** 决定当前上传时的位置类型
	 * @param path 数据库中计划存储的路径
	 * @param resource 实际文件的包装类
	 * @return  {@linkplain AffixLocationEnum#getInstance() AbstractAffixOperater impl}
	 */
	public abstract Registration determineCurrentUploadConfig(KanqResource resource, String path);
	
	/** 决定当前下载时的位置类型
	 * @param path 数据库中存储的路径。
	 * @return {@linkplain AffixLocationEnum#getInstance() AbstractAffixOperater impl} 
	 */
	public abstract Registration determineCurrentDownloadConfig(String path);
	
}
