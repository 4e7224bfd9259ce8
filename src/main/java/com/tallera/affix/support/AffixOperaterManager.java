/*
 * Reads a config file once at construction and, in init, points its adapter at the operater the
 * config names; download and upload then go straight to that adapter. Until init runs, calls use
 * the adapter's default classpath operater. Running init again reads nothing new but may switch
 * the adapter and, for routing, replace the rule.
 */
package com.tallera.affix.support;

import com.tallera.affix.AffixOperater;
import com.tallera.affix.KanqResource;
import com.tallera.affix.configfile.BaseConfigBuilder;
import com.tallera.affix.configfile.ConfigFile;
import com.tallera.affix.resource.RoutingAffixOperater;
import com.tallera.util.ClassUtils;

import javax.annotation.PostConstruct;

/** 根据配置文件选用对应的Operater
 *
 */
public class AffixOperaterManager implements AffixOperater{

	private final String configFilePath;
	private final ConfigFile configFile;
	
	private final AffixOperaterAdapter affixOperaterAdapter;
	
	public AffixOperaterManager(String configFilePath) {
		this.configFilePath = configFilePath;
		configFile = BaseConfigBuilder.deduceConfigBuilder(configFilePath).build();
		affixOperaterAdapter = new AffixOperaterAdapter();
	}
	
	//根据配置判断使用什么运行器实例,路由时biz的代码来设置实例
	@PostConstruct
	public void init(){
		String affixPathType = configFile.getAffixPathType();
		// A null type makes this switch throw NullPointerException; matching is case-sensitive, so
		// "File" reaches the default branch.
		switch (affixPathType) {
		case "classpath":
			affixOperaterAdapter.setInstance(AffixLocationEnum.ClASSPATH.getInstance());
			break;
		case "file":
			affixOperaterAdapter.setInstance(AffixLocationEnum.FILESYSTEM.getInstance());
			break;
		case "ftp":
			affixOperaterAdapter.setInstance(AffixLocationEnum.FTP.getInstance());
			break;
		case "route":{
			// The rule class named in the config is created by reflection and set on the shared
			// ROUTE instance, replacing any earlier rule, and is handed the config as the builder's
			// rule was.
			RoutingAffixOperater routeInstance = (RoutingAffixOperater) AffixLocationEnum.ROUTE.getInstance();
			// The resolved class must produce an AffixLocationRouteRule, or the cast on the next
			// line throws ClassCastException.
			Class<?> routeRuleCls = ClassUtils.resolveClass(configFile.getRouteRule());
			AffixLocationRouteRule routeRuleInstance = (AffixLocationRouteRule) ClassUtils.newInstance(routeRuleCls);
			routeInstance.setRouteRule(routeRuleInstance);
			routeInstance.setConfig(configFile);
			affixOperaterAdapter.setInstance(routeInstance);
			break;
		}
		default:
			throw new IllegalArgumentException("unkown affixtPathType [ "+configFile.getAffixPathType()+" ]");
		}
	}
	
	/**
	 * No checks of its own here; the adapter's inherited download validates the path.
	 */
	@Override
	public KanqResource download(String path) {
		return affixOperaterAdapter.download(path);
	}

	@Override
	public void upload(KanqResource resource, String path) {
		affixOperaterAdapter.upload(resource, path);
	}

}
