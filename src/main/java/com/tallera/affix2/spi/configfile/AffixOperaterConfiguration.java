/*
 * Global configuration shared by the storage configs: holds the Ioc container used to look up
 * soft-delete beans by name, the operator selector and a registry of named configs. Each
 * AbstractAffix2BasicConfig keeps a reference to it and injects it into the operators it
 * generates. Its own interceptor chain, separate from each config's, is applied by
 * newAffixOperater.
 */
package com.tallera.affix2.spi.configfile;

import com.tallera.affix.AffixOperater;
import com.tallera.affix.base.AbstractInterceptorBaseConfigFile;
import com.tallera.affix2.AffixOperaterSelecter;
import com.tallera.zrzy.support.ioc.Ioc;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 基本配置管理
 *
 * <ul>
 *     <li>1. 持有{@link Ioc}</li>
 *     <li>2. 缓存文件基础配置信息</li>
 *     <li>3. 持有{@link AffixOperaterSelecter}</li>
 * </ul>
 */
public class AffixOperaterConfiguration extends AbstractInterceptorBaseConfigFile {
    private AffixOperaterSelecter selector;
    private Ioc ioc;

    /**
     * 文件配置映射 -> 缓存初始化配置
     */
    private final ConcurrentMap<String, AbstractAffix2BasicConfig> affix2ConfigMap = new ConcurrentHashMap<>();

    public void addAffix2BasicConfig(AbstractAffix2BasicConfig config) {
        // The first config registered under a name wins and later ones with that name are ignored;
        // a null name throws because ConcurrentHashMap rejects null keys.
        affix2ConfigMap.putIfAbsent(config.getName(), config);
    }

    /**
     * 返回不可变的Map(只读)
     *
     * @return Map<String, AbstractAffix2BasicConfig>
     */
    public Map<String, AbstractAffix2BasicConfig> getAffix2BasicConfigMap() {
        // A read-only view, so configs added later still show up through it.
        return Collections.unmodifiableMap(affix2ConfigMap);
    }

    public AffixOperaterSelecter getSelector() {
        return selector;
    }

    public void setSelector(AffixOperaterSelecter selector) {
        // The selector gets this configuration injected before it is stored.
        configInject(selector);
        this.selector = selector;
    }

    public Ioc getIoc() {
        return ioc;
    }

    public void setIoc(Ioc ioc) {
        this.ioc = ioc;
    }

    public AffixOperater newAffixOperater(AffixOperater affixOperater){
        return (AffixOperater) interceptorChain.pluginAll(affixOperater);
    }
    @Override
    public <T> T configInject(T instance) {
        if (null == instance) {
            return null;
        }

        // - 实现AffixOperaterConfigurationAware接口注入
        if (instance instanceof IAffixOperaterConfigurationAware) {
            ((IAffixOperaterConfigurationAware) instance).setConfig(this);
        }

        return instance;
    }
}
