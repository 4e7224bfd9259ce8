/*
 * Routes attachment operations through a delegate that is configured from an XML file. init parses
 * the file at the given path and creates a DefaultRoutingAffixOperater. It then injects the parsed
 * configuration into that delegate. Every download, upload, delete, existence check, folder and
 * listing call is then forwarded unchanged to the delegate. init must run first, whether through
 * @PostConstruct or by hand; until then the delegate is null and each operation throws
 * NullPointerException.
 */
package com.tallera.affix2.spi.operater;

import com.tallera.affix.AffixFolderOperater;
import com.tallera.affix.KanqResource;
import com.tallera.affix2.AffixOperaterRuntimeContext;
import com.tallera.affix2.RoutingAffixOperater;
import com.tallera.affix2.spi.configfile.AffixOperaterConfiguration;
import com.tallera.affix2.spi.configfile.XmlAffix2ConfigBuilder;

import java.util.List;

import javax.annotation.PostConstruct;

/**
 * 路由选择器<br>
 * 具体的解析由配置文件{@link AffixOperaterConfiguration}来实现
 *
 */
public class RoutingAffixOperaterManager implements RoutingAffixOperater {

	/**
	 * Supplied at construction and read only by init, so changing it later has no effect on an
	 * already built configuration.
	 */
	private final String configFilePath;
	private AffixOperaterConfiguration globalConfig;
	/**
	 * Set only in init. It receives the parsed configuration and executes all forwarded calls.
	 */
	private RoutingAffixOperater under;

	public RoutingAffixOperaterManager(String configFilePath){
		this.configFilePath = configFilePath;
	}

	@PostConstruct
	public void init(){
		XmlAffix2ConfigBuilder affix2ConfigBuilder = new XmlAffix2ConfigBuilder(configFilePath);
		affix2ConfigBuilder.init();
		globalConfig = affix2ConfigBuilder.getConfig();
		// The delegate has to exist before configInject runs, because the configuration is applied
		// to this instance rather than building one itself.
		under = new DefaultRoutingAffixOperater();
		//将解析出来的配置，注入到路由选择器中
		globalConfig.configInject(under);
	}

	/**
	 * 下载
	 * @return KanqResource
	 */
	@Override
	public KanqResource download(AffixOperaterRuntimeContext affixOperaterRuntimeContext) {
		return under.download(affixOperaterRuntimeContext);
	}

	/**
	 * 上传
	 */
	@Override
	public void upload(KanqResource resource, AffixOperaterRuntimeContext affixOperaterRuntimeContext) {
		under.upload(resource,affixOperaterRuntimeContext);

	}

	/**
	 * 删除文件
	 */
	@Override
	public void delete(AffixOperaterRuntimeContext affixOperaterRuntimeContext) {
		under.delete(affixOperaterRuntimeContext);
	}

	/**
	 * 文件是否存在
	 * @return 是否存在
	 */
	@Override
	public boolean isExist(AffixOperaterRuntimeContext affixOperaterRuntimeContext) {
		return under.isExist(affixOperaterRuntimeContext);
	}



	/**
	 * 删除文件夹
	 */
	@Override
	public boolean deleteFolder(AffixOperaterRuntimeContext affixOperaterRuntimeContext) {
		return under.deleteFolder(affixOperaterRuntimeContext);
	}

	/**
	 * 上传文件夹
	 */
	@Override
	public boolean uploadFolder(String localFolderPath, AffixOperaterRuntimeContext affixOperaterRuntimeContext) {
		return under.uploadFolder(localFolderPath,affixOperaterRuntimeContext );
	}

	/**
	 * 列出文件夹内容
	 * @param affixOperaterRuntimeContext 运行时上下文
	 * @return 文件列表
	 */
	@Override
	public List<AffixFolderOperater.AffixItem> list(AffixOperaterRuntimeContext affixOperaterRuntimeContext) {
		return under.list(affixOperaterRuntimeContext);
	}
}
