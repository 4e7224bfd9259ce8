/*
 * Config for an SFTP server that reuses the FTP config contract but keeps its own copies of host,
 * port, credentials and passive mode. Every getter and setter is overridden to read and write
 * these fields, so the same-named fields in Affix2FtpConfig stay at their defaults for an instance
 * of this class. doGenerateOperater builds an SFtpAffixOperater and gives it this object as base
 * config and as FTP settings.
 */
package com.tallera.affix2.spi.configfile;

import com.tallera.affix.AffixOperater;
import com.tallera.affix.resource.sftp.SFtpAffixOperater;
import com.tallera.affix2.spi.AffixTypeEnum;

/**
 * {@link AffixTypeEnum#SFTP}配置
 */
class Affix2SFtpConfig extends Affix2FtpConfig {

    /**
     * These fields shadow the parent's private fields; code in Affix2FtpConfig reaches them only
     * through the overridden accessors.
     */
    private String ftpIp;
    private String ftpPort;
    private String ftpUsername;
    private String ftpPassword;
    private boolean ftpPassiveMode;


    public Affix2SFtpConfig(String name, AffixOperaterConfiguration globalConfig) {
        super(name, globalConfig);
    }

    @Override
    public String getAffixPathType() {
        return AffixTypeEnum.SFTP.getFlag();
    }

    @Override
    protected AffixOperater doGenerateOperater() {
        SFtpAffixOperater operater = new SFtpAffixOperater(this);
        operater.setFtpConfig(this);

        return operater;
    }

    @Override
    public String getFtpIp() {
        return ftpIp;
    }

    @Override
    public void setFtpIp(String ftpIp) {
        this.ftpIp = ftpIp;
    }

    @Override
    public String getFtpPort() {
        return ftpPort;
    }

    @Override
    public void setFtpPort(String ftpPort) {
        this.ftpPort = ftpPort;
    }

    @Override
    public String getFtpUsername() {
        return ftpUsername;
    }

    @Override
    public void setFtpUsername(String ftpUsername) {
        this.ftpUsername = ftpUsername;
    }

    @Override
    public String getFtpPassword() {
        return ftpPassword;
    }

    @Override
    public void setFtpPassword(String ftpPassword) {
        this.ftpPassword = ftpPassword;
    }

    @Override
    @Deprecated
    public boolean isFtpPassiveMode() {
        return ftpPassiveMode;
    }

    @Override
    public void setFtpPassiveMode(boolean ftpPassiveMode) {
        this.ftpPassiveMode = ftpPassiveMode;
    }
}
