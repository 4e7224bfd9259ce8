/*
 * Config whose path type is the literal FastDFS, not an AffixTypeEnum flag; asking it for an
 * operator throws UnsupportedOperationException, so generate ends there.
 */
package com.tallera.affix2.spi.configfile;

import com.tallera.affix.AffixOperater;

/**
 * FastDFS路径配置
 */
class Affix2FastDFSConfig extends AbstractAffix2BasicConfig {
    protected Affix2FastDFSConfig(String name, AffixOperaterConfiguration globalConfig) {
        super(name, globalConfig);
    }

    @Override
    public String getAffixPathType() {
        return "FastDFS";
    }

    @Override
    protected AffixOperater doGenerateOperater() {
        throw new UnsupportedOperationException("尚未实现");
    }
}
