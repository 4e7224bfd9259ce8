/*
 * Config for a MinIO store that reuses every OSS property and getter from Affix2OssConfig and
 * differs only in its minio flag and in building a MinioAffixOperater, which receives this object
 * as both base config and OSS config.
 */
package com.tallera.affix2.spi.configfile;

import com.tallera.affix.AffixOperater;
import com.tallera.affix.configfile.IOssConfigFile;
import com.tallera.affix.resource.minio.MinioAffixOperater;
import com.tallera.affix2.spi.AffixTypeEnum;

/**
 * {@link AffixTypeEnum#MINIO}配置
 *
 * <ul>
 *     <li>1. 内部配置属性请参考: {@link Affix2OssConfig}</li>
 * </ul>
 */
class Affix2MinioConfig extends Affix2OssConfig implements IOssConfigFile {

    public Affix2MinioConfig(String name, AffixOperaterConfiguration globalConfig) {
        super(name, globalConfig);
    }

    @Override
    public String getAffixPathType() {
        return AffixTypeEnum.MINIO.getFlag();
    }

    @Override
    protected AffixOperater doGenerateOperater() {
        MinioAffixOperater operater = new MinioAffixOperater(this);
        operater.setOssConfig(this);

        return operater;
    }
}
