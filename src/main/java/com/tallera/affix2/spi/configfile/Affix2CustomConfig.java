/*
 * Config for a user-supplied operator named by the target property: the class is loaded by name,
 * built with this config as its constructor argument, and wrapped in an InnerCustomAffixOperater
 * before generate applies injection and interceptors.
 */
package com.tallera.affix2.spi.configfile;

import com.tallera.affix.AffixOperater;
import com.tallera.affix.deps.cn.hutool.core.lang.Assert;
import com.tallera.affix.deps.cn.hutool.core.util.ClassUtil;
import com.tallera.affix.deps.cn.hutool.core.util.ReflectUtil;
import com.tallera.affix.resource.custom.AbstractCustomAffixOperater;
import com.tallera.affix.resource.custom.InnerCustomAffixOperater;
import com.tallera.affix2.spi.AffixTypeEnum;

import java.util.Properties;

/**
 * 自定义路径配置
 *
 * <ul>
 *     <li>1. 内部属性:
 *     <li>  - target -> 指定自定义AffixOperater的包名路径,例如: org.xxxx.XxAffixOpt</li>
 *     </li>
 * </ul>
 *
 * @see AbstractCustomAffixOperater
 */
class Affix2CustomConfig extends AbstractAffix2BasicConfig {

    private Properties props;

    public Affix2CustomConfig(String name, Properties selfProps, AffixOperaterConfiguration globalConfig) {
        super(name, globalConfig);

        // Missing properties or a missing target key fail at construction rather than when an
        // operator is generated.
        Assert.notNull(selfProps);
        Assert.isTrue(selfProps.containsKey("target"));
        this.props = selfProps;
    }

    @Override
    public String getAffixPathType() {
        return AffixTypeEnum.CUSTOM.getFlag();
    }

    @Override
    protected AffixOperater doGenerateOperater() {
        String customAffixOperatorCls = props.getProperty("target");

        // - 加载类
        Class<AbstractCustomAffixOperater> loadClass = ClassUtil.loadClass(customAffixOperatorCls);
        // The loaded class needs a constructor taking this config; a class that is not an
        // AbstractCustomAffixOperater fails here with a ClassCastException.
        AbstractCustomAffixOperater under = ReflectUtil.newInstance(loadClass, this);
        // - 使用内部的InnerCustomAffixOperater包装
        return new InnerCustomAffixOperater(this, under);
    }
}
