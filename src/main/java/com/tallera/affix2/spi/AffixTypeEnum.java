/*
 * Lists the storage backends by a lowercase flag string; each matching config class returns its
 * constant's flag from getAffixPathType.
 */
package com.tallera.affix2.spi;

/**
 * 附件存储类型枚举
 */
public enum AffixTypeEnum {
    CLASSPATH("classpath"),
    FILE("file"),
    OSS("oss"),
    MINIO("minio"),
    FTP("ftp"),
    SFTP("sftp"),
    /**
     * 自定义类型
     */
    CUSTOM("custom");

    private final String flag;

    AffixTypeEnum(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }
}
