/*
 * Config for attachments read from the classpath; it reports the classpath flag and builds a
 * ClassPathAffixOperater that is given this config.
 */
package com.tallera.affix2.spi.configfile;

import com.tallera.affix.AffixOperater;
import com.tallera.affix.resource.classpath.ClassPathAffixOperater;
import com.tallera.affix2.spi.AffixTypeEnum;

/**
 * Classpath路径配置
 */
class Affix2ClasspathConfig extends AbstractAffix2BasicConfig {

    public Affix2ClasspathConfig(String name, AffixOperaterConfiguration globalConfig) {
        super(name, globalConfig);
    }

    @Override
    public String getAffixPathType() {
        return AffixTypeEnum.CLASSPATH.getFlag();
    }

    @Override
    public AffixOperater doGenerateOperater() {
        return new ClassPathAffixOperater(this);
    }
}
