/*
 * Config whose path type is the literal HDFS, not an AffixTypeEnum flag; asking it for an operator
 * throws UnsupportedOperationException, so generate ends there.
 */
package com.tallera.affix2.spi.configfile;

import com.tallera.affix.AffixOperater;

/**
 * HDFS路径配置
 */
class Affix2HDFSConfig extends AbstractAffix2BasicConfig {
    protected Affix2HDFSConfig(String name, AffixOperaterConfiguration globalConfig) {
        super(name, globalConfig);
    }

    @Override
    public String getAffixPathType() {
        return "HDFS";
    }

    @Override
    protected AffixOperater doGenerateOperater() {
        throw new UnsupportedOperationException("尚未实现");
    }
}
