/*
 * Config for an object store reached by access key id and secret, endpoint and bucket, held as
 * plain bean properties and exposed through IOssConfigFile. doGenerateOperater builds an
 * AliyunOSSAffixOperater and passes this object to it twice, as base config and as OSS settings.
 * Affix2MinioConfig extends this class, so these properties also feed the MinIO operator.
 */
package com.tallera.affix2.spi.configfile;

import com.tallera.affix.AffixOperater;
import com.tallera.affix.configfile.IOssConfigFile;
import com.tallera.affix.resource.alioss.AliyunOSSAffixOperater;
import com.tallera.affix2.spi.AffixTypeEnum;

/**
 * {@link AffixTypeEnum#OSS}配置
 *
 * <ul>
 *     <li>1. 内部属性:
 *     <li>  - ossAccessKeyId      --> 默认 null</li>
 *     <li>  - ossAccessKeySecret  --> 默认 null</li>
 *     <li>  - ossEndpoint         --> 默认 null</li>
 *     <li>  - ossBucketName       --> 默认 null</li>
 *     </li>
 * </ul>
 */
class Affix2OssConfig extends AbstractAffix2BasicConfig implements IOssConfigFile {

    /**
     * All four properties start as null and are filled only by their setters; nothing here checks
     * them before an operator is built.
     */
    private String ossAccessKeyId;
    private String ossAccessKeySecret;
    private String ossEndpoint;
    private String ossBucketName;

    public Affix2OssConfig(String name, AffixOperaterConfiguration globalConfig) {
        super(name, globalConfig);
    }

    @Override
    public String getAffixPathType() {
        return AffixTypeEnum.OSS.getFlag();
    }

    @Override
    protected AffixOperater doGenerateOperater() {
        AliyunOSSAffixOperater operater = new AliyunOSSAffixOperater(this);
        // Besides the constructor argument, the operator is given this object again as its OSS
        // connection settings.
        operater.setOssConfig(this);

        return operater;
    }

    @Override
    public String getOssAccessKeyId() {
        return ossAccessKeyId;
    }

    public void setOssAccessKeyId(String ossAccessKeyId) {
        this.ossAccessKeyId = ossAccessKeyId;
    }

    @Override
    public String getOssAccessKeySecret() {
        return ossAccessKeySecret;
    }

    public void setOssAccessKeySecret(String ossAccessKeySecret) {
        this.ossAccessKeySecret = ossAccessKeySecret;
    }

    @Override
    public String getOssEndpoint() {
        return ossEndpoint;
    }

    public void setOssEndpoint(String ossEndpoint) {
        this.ossEndpoint = ossEndpoint;
    }

    @Override
    public String getOssBucketName() {
        return ossBucketName;
    }

    public void setOssBucketName(String ossBucketName) {
        this.ossBucketName = ossBucketName;
    }
}
