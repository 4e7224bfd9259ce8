/*
 * Config for attachments on the local file system: it reports the file flag and builds a
 * FileSystemAffixOperater given this config, which supplies the base path and soft-delete
 * behaviour.
 */
package com.tallera.affix2.spi.configfile;

import com.tallera.affix.AffixOperater;
import com.tallera.affix.resource.filesystem.FileSystemAffixOperater;
import com.tallera.affix2.spi.AffixTypeEnum;

/**
 * {@link AffixTypeEnum#FILE}配置
 */
class Affix2FileConfig extends AbstractAffix2BasicConfig {

    public Affix2FileConfig(String name, AffixOperaterConfiguration globalConfig) {
        super(name, globalConfig);
    }

    @Override
    public String getAffixPathType() {
        return AffixTypeEnum.FILE.getFlag();
    }

    @Override
    protected AffixOperater doGenerateOperater() {
        return new FileSystemAffixOperater(this);
    }

}
