/*
 * Config for an FTP server that both describes the connection and builds the operator for it.
 * Host, port, credentials and passive mode are plain bean properties exposed through
 * IFtpConfigFile. doGenerateOperater hands this same object to FtpAffixOperater both as base
 * config and as FTP config.
 */
package com.tallera.affix2.spi.configfile;

import com.tallera.affix.AffixOperater;
import com.tallera.affix.configfile.IFtpConfigFile;
import com.tallera.affix.resource.ftp.FtpAffixOperater;
import com.tallera.affix2.spi.AffixTypeEnum;

/**
 * {@link AffixTypeEnum#FTP}配置
 */
class Affix2FtpConfig extends AbstractAffix2BasicConfig implements IFtpConfigFile {

    private String ftpIp;
    /**
     * The port is held as a String; nothing here parses or range-checks it.
     */
    private String ftpPort;
    private String ftpUsername;
    private String ftpPassword;
    /**
     * Stays false unless the setter is called.
     */
    private boolean ftpPassiveMode;


    public Affix2FtpConfig(String name, AffixOperaterConfiguration globalConfig) {
        super(name, globalConfig);
    }

    @Override
    public String getAffixPathType() {
        return AffixTypeEnum.FTP.getFlag();
    }

    @Override
    protected AffixOperater doGenerateOperater() {
        FtpAffixOperater operater = new FtpAffixOperater(this);
        // The operator receives this object twice, once through its constructor as base config and
        // once as its FTP connection settings.
        operater.setFtpConfig(this);

        return operater;
    }

    @Override
    public String getFtpIp() {
        return ftpIp;
    }

    public void setFtpIp(String ftpIp) {
        this.ftpIp = ftpIp;
    }

    @Override
    public String getFtpPort() {
        return ftpPort;
    }

    public void setFtpPort(String ftpPort) {
        this.ftpPort = ftpPort;
    }

    @Override
    public String getFtpUsername() {
        return ftpUsername;
    }

    public void setFtpUsername(String ftpUsername) {
        this.ftpUsername = ftpUsername;
    }

    @Override
    public String getFtpPassword() {
        return ftpPassword;
    }

    public void setFtpPassword(String ftpPassword) {
        this.ftpPassword = ftpPassword;
    }

    @Override
    public boolean isFtpPassiveMode() {
        return ftpPassiveMode;
    }

    public void setFtpPassiveMode(boolean ftpPassiveMode) {
        this.ftpPassiveMode = ftpPassiveMode;
    }
}
