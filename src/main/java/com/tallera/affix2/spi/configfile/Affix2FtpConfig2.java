/*
 * Wraps an existing FTP config to add a client post-configuration step: settings and interceptors
 * are copied from the original, and FTPClient setup is delegated to a new instance of the given
 * class.
 */
package com.tallera.affix2.spi.configfile;

import com.tallera.affix.configfile.IFtpClientPostConfig;
import com.tallera.affix.deps.cn.hutool.core.bean.BeanUtil;
import com.tallera.affix.deps.cn.hutool.core.util.ClassUtil;
import com.tallera.plugin.Interceptor;

import org.apache.commons.net.ftp.FTPClient;

/**
 * FTP配置的装饰类，
 * <p>目的是只增加IFtpClientPostConfig的配置
 * <p>将原拦截器列表和原配置持有全部复制到新的实现中
 */
class Affix2FtpConfig2 extends Affix2FtpConfig implements IFtpClientPostConfig {

    private IFtpClientPostConfig ftpClientPostConfiger = null;

    public Affix2FtpConfig2(
            Affix2FtpConfig originFtpConfig,
            AffixOperaterConfiguration globalConfig,
            Class<IFtpClientPostConfig> postConfiger) {

        // Name and global config go through super because they are final fields with no setter,
        // which bean copying cannot fill.
        super(originFtpConfig.getName(), globalConfig);

        BeanUtil.copyProperties(originFtpConfig, this);

        // - 将原始FTP设置中的拦截器都复制到新的装饰类实例中
        for (Interceptor interceptor : originFtpConfig.getInterceptors()) {
            addInterceptor(interceptor);
        }

        this.ftpClientPostConfiger = (IFtpClientPostConfig) ClassUtil.newInstance(postConfiger);
    }

    @Override
    public void config(FTPClient client) {
        // Each call forwards the client to the instance created in the constructor.
        this.ftpClientPostConfiger.config(client);
    }
}
