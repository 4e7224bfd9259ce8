package com.tallera.affix.configfile;

import lombok.Data;

/**
 * Lombok generates the getters and setters the builders fill. Every field stays null until a
 * builder sets it.
 */
@Data
public class ConfigFile {
    /**
     * @属性 affixPathType
     * @描述 附件存储方式
     * @默认 classpath
     * @可选
     * 1:classpath 基于java classloader存储
     * 2:file 本地文件系统
     * 3:webdav webdav
     * 4.ftp ftp
     * 5.database 数据库
     * 6.route 自定义基于分库策略
     */
    private String affixPathType;

    /**
     * @属性 affixBasePath
     * @描述 附件基础路径
     * @默认
     * 当affixPathType = classpath 时,相当于 classpath:/
     * 当affixPathType = file 时 ,相当于 根路径
     * 当affixPathType = webdav 时 ,相当于 webdav uri
     * 当affixPathType = ftp 时 , 相当于 ftp 根路径
     */
    private String affixBasePath;

    /**
     * @属性 routeRule
     * @描述 自定义基于分库策略，属性route
     */
    private String routeRule;

    /**
     * @属性 ftpIp
     * @描述 基于FTP存储时，ftp ip地址
     */
    private String ftpIp;

    /**
     * @属性 ftpPort
     * @描述 基于FTP存储时，ftp 地址端口
     */
    private String ftpPort;

    /**
     * @属性 ftpUsername
     * @描述 基于FTP存储时，ftp username
     */
    private String ftpUsername;

    /**
     * @属性 ftpPassword
     * @描述 基于FTP存储时，ftp password
     */
    private String ftpPassword;
}
