package com.tallera.affix2.spi.configfile;

/**
 * 用于实现{@link AffixOperaterConfiguration}注入
 */
public interface IAffixOperaterConfigurationAware {

    /**
     * 设置对应的配置信息(源配置)
     *
     * @param config AffixOperaterConfiguration
     */
    void setConfig(AffixOperaterConfiguration config);
}
