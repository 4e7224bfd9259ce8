/*
 * Base for the storage configs: holds a config's name, base path and soft-delete setting plus a
 * link to the shared global configuration, and turns itself into a working operator. A subclass
 * supplies its path type and doGenerateOperater; generate then injects configuration into the new
 * operator and wraps it with this config's interceptors. Soft-delete questions go to an
 * ISoftDeleteConfig resolved on first use, by bean name from the global Ioc container or by
 * converting the stored object, and cached afterwards.
 */
package com.tallera.affix2.spi.configfile;

import com.tallera.affix.AffixOperater;
import com.tallera.affix.base.AbstractInterceptorBaseConfigFile;
import com.tallera.affix.configfile.IBaseConfigAware;
import com.tallera.affix.configfile.IBaseConfigFile;
import com.tallera.affix.configfile.ISoftDeleteConfig;
import com.tallera.affix.deps.cn.hutool.core.bean.BeanUtil;
import com.tallera.affix.deps.cn.hutool.core.convert.Convert;
import com.tallera.affix.deps.cn.hutool.core.exceptions.NotInitedException;
import com.tallera.affix.deps.cn.hutool.core.util.ObjectUtil;
import com.tallera.zrzy.support.ioc.Ioc;

/**
 * {@link IBaseConfigFile}接口基础实现类
 *
 * <ul>
 *     <li>1. 持有{@link AffixOperaterConfiguration}</li>
 * </ul>
 */
public abstract class AbstractAffix2BasicConfig extends AbstractInterceptorBaseConfigFile implements IBaseConfigFile {

    private String affixBasePath;
    private final String name;
    private final AffixOperaterConfiguration globalConfig;
    /**
     * Raw soft-delete setting as configured: a String is treated as a bean name, anything else is
     * converted directly.
     */
    private Object softDeleteConfig;
    /**
     * Resolved form of softDeleteConfig, filled lazily by getSoftDeleteConfig.
     */
    private ISoftDeleteConfig softDeleteConfigInstance;

    protected AbstractAffix2BasicConfig(String name, AffixOperaterConfiguration globalConfig) {
        this.name = name;
        this.globalConfig = globalConfig;
    }


    public String getName() {
        return name;
    }


    protected AffixOperaterConfiguration getGlobalConfig() {
        return globalConfig;
    }

    @Override
    public String getAffixBasePath() {
        return affixBasePath;
    }

    public void setAffixBasePath(String affixBasePath) {
        this.affixBasePath = affixBasePath;
    }

    public void setSoftDeleteConfig(Object softDeleteConfig) {
        this.softDeleteConfig = softDeleteConfig;
    }

    /**
     * 获取{@link ISoftDeleteConfig}配置对象
     * <p>优先使用存储的{@link ISoftDeleteConfig}实例</p>
     *
     * @return softDeleteConfig
     */
    public ISoftDeleteConfig getSoftDeleteConfig() {
        // Once resolved, the cached instance wins, so a later setSoftDeleteConfig call no longer
        // changes the result.
        if (ObjectUtil.isNotNull(softDeleteConfigInstance)) {
            return softDeleteConfigInstance;
        }
        if (softDeleteConfig instanceof String) {
            Ioc ioc = this.getGlobalConfig().getIoc();
            // A bean name can only be looked up after an Ioc container has been set on the global
            // configuration.
            if (ObjectUtil.isNull(ioc)) {
                throw new NotInitedException("在使用Ioc容器之前请先进行配置操作!");
            }
            softDeleteConfigInstance = ioc.getBean(Convert.toStr(softDeleteConfig), ISoftDeleteConfig.class);
        } else {
            softDeleteConfigInstance = Convert.convert(ISoftDeleteConfig.class, softDeleteConfig);
        }
        return softDeleteConfigInstance;
    }

    @Override
    public <T> T configInject(T instance) {
        if (null == instance) {
            return null;
        }

        // - 实现AffixOperaterConfigurationAware接口注入
        if (instance instanceof IAffixOperaterConfigurationAware) {
            ((IAffixOperaterConfigurationAware) instance).setConfig(globalConfig);
        }
        // Besides the global config, an instance that asks for its own config receives this one,
        // so an operator can reach its own settings.
        if (instance instanceof IBaseConfigAware) {
            ((IBaseConfigAware) instance).setBaseConfig(this);
        }

        return instance;
    }

    @Override
    public boolean isSoftDel(String path, IBaseConfigFile baseConfigFile) {
        // The argument is not used; the soft-delete config is asked about this config instead.
        return getSoftDeleteConfig().isSoftDel(path, this);
    }

    @Override
    public String getBackBasePath(String path, IBaseConfigFile baseConfigFile) {
        return getSoftDeleteConfig().getBackBasePath(path, this);
    }

    /**
     * 实现抽象的文件操作接口生成方法
     *
     * @return AffixOperater
     */
    protected abstract AffixOperater doGenerateOperater();

    /**
     * 生成对应的文件操作实例
     *
     * @return AffixOperater
     */
    public AffixOperater generate() {
        // Injection is done on the raw operator before it is handed to the interceptor chain.
        AffixOperater operater = doGenerateOperater();
        configInject(operater);

        return newAffixOperater(operater);
    }

    /**
     * 返回最终的AffixOperater对象
     *
     * @param affixOperater AffixOperater
     * @return finalAffixOperater
     */
    AffixOperater newAffixOperater(AffixOperater affixOperater) {
        // Each interceptor registered on this config may wrap the operator; the result must still
        // be an AffixOperater for the cast to succeed.
        return (AffixOperater) interceptorChain.pluginAll(affixOperater);
    }

    @Override
    public String toString() {
        return Convert.toStr(BeanUtil.beanToMap(this));
    }
}
