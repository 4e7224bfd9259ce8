/*
 * Sends each download and upload to the operater picked by a pluggable AffixLocationRouteRule,
 * which returns a Registration naming a location type and an optional replacement path. The chosen
 * type's shared enum instance then does the work through its public download or upload, so that
 * operater's own argument checks run again. The rule must be set before any transfer.
 */
package com.tallera.affix.resource;

import com.tallera.affix.KanqResource;
import com.tallera.affix.configfile.ConfigFile;
import com.tallera.affix.support.AbstractAffixOperater;
import com.tallera.affix.support.AffixLocationRouteRule;
import com.tallera.affix.support.IConfigAware;
import com.tallera.util.StringUtil;

/**
 * 灵活处理（路由）附件位置类型
 *
 */
public class RoutingAffixOperater extends AbstractAffixOperater implements IConfigAware {
	
	/**
	 * Null until set; a transfer made without a rule fails with a NullPointerException on the
	 * first call to it.
	 */
	AffixLocationRouteRule routeRule;
	
	public AffixLocationRouteRule getRouteRule() {
		return routeRule;
	}

	public void setRouteRule(AffixLocationRouteRule routeRule) {
		this.routeRule = routeRule;
	}

	@Override
	protected KanqResource doDwonload(String path) {
		AffixLocationRouteRule.Registration currentDownloadConfig = routeRule.determineCurrentDownloadConfig(path);
		if(null == currentDownloadConfig)
			throw new IllegalArgumentException("the method of [ determineCurrentDownloadConfig ] in field [ routeRule ] must return a instance.");
		// A null or empty final path keeps the caller's path, e.g. Registration.of(FILESYSTEM,
		// null) with "a/b.txt" downloads "a/b.txt".
		String finalPath = StringUtil.isEmpty(currentDownloadConfig.getFinalPath())?path:currentDownloadConfig.getFinalPath();
		return currentDownloadConfig.getLocationType().getInstance().download(finalPath);
	}

	@Override
	protected void doUpload(KanqResource resource, String path) {
		AffixLocationRouteRule.Registration currentUploadConfig = routeRule.determineCurrentUploadConfig(resource, path);
		if(null == currentUploadConfig)
			throw new IllegalArgumentException("the method of [ determineCurrentUploadConfig ] in field [ routeRule ] must return a instance.");
		String finalPath = StringUtil.isEmpty(currentUploadConfig.getFinalPath())?path:currentUploadConfig.getFinalPath();
		currentUploadConfig.getLocationType().getInstance().upload(resource, finalPath);
	}

	@Override
	public void setConfig(ConfigFile config) {
		// Only a rule that also implements IConfigAware receives the config; a null rule is
		// skipped.
		if(null != routeRule && routeRule instanceof IConfigAware){
			((IConfigAware)routeRule).setConfig(config);
		}
	}

}
