package com.tallera.affix.support;

import com.tallera.affix.configfile.ConfigFile;

/**
 * 需要解析后配置的附件位置实现此接口，BaseConfigBuilder 在 build 时推送配置
 */
public interface IConfigAware {

	/**
	 * The single hook by which a built ConfigFile reaches a location.
	 */
	void setConfig(ConfigFile config);

}
