/*
 * Reads an XML configuration into an AffixOperaterConfiguration. An optional settings element
 * chooses the selector and an optional IoC container, a top-level plugins element supplies global
 * interceptors, and each child of affixList becomes one storage config chosen by its affixPathType
 * property. Parsing runs through the otherElements hook of the base builder in the fixed order
 * settings, plugins, affixList, because every affix config copies the global interceptors already
 * held in the shared configuration. Each affix config then gets its own plugins and, last, a
 * base-path determiner interceptor.
 */
package com.tallera.affix2.spi.configfile;

import com.tallera.affix.base.AbstractXmlBaseBuilder;
import com.tallera.affix.configfile.IFtpClientPostConfig;
import com.tallera.affix.configfile.ISoftDeleteConfig;
import com.tallera.affix.deps.cn.hutool.core.collection.CollectionUtil;
import com.tallera.affix.deps.cn.hutool.core.convert.Convert;
import com.tallera.affix.deps.cn.hutool.core.exceptions.ExceptionUtil;
import com.tallera.affix.deps.cn.hutool.core.util.ClassUtil;
import com.tallera.affix.deps.cn.hutool.core.util.ObjectUtil;
import com.tallera.affix.deps.cn.hutool.core.util.StringUtil;
import com.tallera.affix.exception.AffixBuilderException;
import com.tallera.affix.support.interceptor.MultiBasePathDeterminerInterceptor;
import com.tallera.affix.support.interceptor.SingleBasePathDeterminerInterceptor;
import com.tallera.affix2.AffixOperaterSelecter;
import com.tallera.affix2.spi.AffixTypeEnum;
import com.tallera.affix2.spi.selector.DefaultAffixOperaterSelecter;
import com.tallera.plugin.Interceptor;
import com.tallera.zrzy.support.ioc.Ioc;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.ibatis.builder.BuilderException;
import org.apache.ibatis.builder.xml.XMLMapperEntityResolver;
import org.apache.ibatis.parsing.XNode;
import org.apache.ibatis.type.TypeAliasRegistry;

public class XmlAffix2ConfigBuilder extends AbstractXmlBaseBuilder {

    /**
     * Single result object filled by every parse step; each affix config is also constructed with
     * a reference to it.
     */
    protected final AffixOperaterConfiguration configuration;

    public XmlAffix2ConfigBuilder(String configFilePath) {
        super(configFilePath, new XMLMapperEntityResolver());
        this.configuration = new AffixOperaterConfiguration();
    }

    public XmlAffix2ConfigBuilder(InputStream is) {
        super(is, new XMLMapperEntityResolver());
        this.configuration = new AffixOperaterConfiguration();
    }

    /**
     * Returns the same instance the parse steps fill, so it is only complete after parsing has
     * run; NativeRoutingAffixOperaterManager calls init before reading it.
     */
    public AffixOperaterConfiguration getConfig() {
        return configuration;
    }

    @Override
    protected void otherElements(XNode rootNode) {
        // Order matters: settings and plugins must be in the configuration before affixList, since
        // basicConfig copies configuration.getInterceptors() into each affix config at build time,
        // and a global plugin parsed later would reach no affix.
        try {
            settingsElement(rootNode.evalNode("settings"));
            globalPluginElement(rootNode.evalNode("plugins"));
            affixListElement(rootNode.evalNode("affixList"));
        } catch (Exception e) {
            // Any failure, including an unknown affixPathType or a class that cannot be loaded,
            // surfaces as a MyBatis BuilderException carrying the cause.
            throw new BuilderException("Error parsing Affix Configuration. Cause: " + e, e);
        }
    }

    private void settingsElement(XNode context) throws Exception {
        // MyBatis evalNode yields null for a missing element; empty properties then let both the
        // selector and IoC lookups fall back instead of failing.
        Properties props;
        if (ObjectUtil.isNull(context)) {
            props = new Properties();
        } else {
            props = context.getChildrenAsProperties();
        }
        obtainSelector(props);
        obtainIocContainer(props);
    }

    private void obtainSelector(Properties props) {
        // Without a selector property the shared DefaultAffixOperaterSelecter instance is used;
        // otherwise the named class or MyBatis alias is instantiated and must implement
        // AffixOperaterSelecter, or the cast fails.
        String selectorClsProp = props.getProperty("selector");
        if (StringUtil.isEmpty(selectorClsProp)) {
            configuration.setSelector(DefaultAffixOperaterSelecter.me());
            return;
        }
        configuration.setSelector((AffixOperaterSelecter)ClassUtil.newInstance(resolveClass(selectorClsProp)));
    }

    private void obtainIocContainer(Properties props) {
        String iocClsProp = props.getProperty("ioc");
        // Unlike the selector there is no default: when ioc is empty the configuration's IoC
        // container is left as it was.
        if (StringUtil.isEmpty(iocClsProp)) {
            return;
        }
        configuration.setIoc((Ioc)ClassUtil.newInstance(resolveClass(iocClsProp)));
    }

    private void globalPluginElement(XNode pluginsNode) throws Exception {
        // Global interceptors are added in document order; basicConfig later copies this list into
        // every affix config.
        for (Interceptor interceptor : affixSelfPluginElement(pluginsNode)) {
            configuration.addInterceptor(interceptor);
        }
    }

    private void affixListElement(XNode affixListNode) {
        List<XNode> affixNodeList = affixListNode.getChildren();
        for (XNode affixNode : affixNodeList) {
            Properties properties = affixNode.getChildrenAsProperties();
            // The type is matched case-insensitively against each AffixTypeEnum flag in turn, so
            // the case used in the XML does not matter.
            String affixPathType = properties.getProperty("affixPathType");
            AbstractAffix2BasicConfig config = null;
            if (AffixTypeEnum.CLASSPATH.getFlag().equalsIgnoreCase(affixPathType)) {
                config = classpathConfig(affixNode);
            } else if (AffixTypeEnum.FILE.getFlag().equalsIgnoreCase(affixPathType)) {
                config = fileConfig(affixNode);
            } else if (AffixTypeEnum.OSS.getFlag().equalsIgnoreCase(affixPathType)) {
                config = ossConfig(affixNode);
            } else if (AffixTypeEnum.MINIO.getFlag().equalsIgnoreCase(affixPathType)) {
                config = minioConfig(affixNode);
            } else if (AffixTypeEnum.FTP.getFlag().equalsIgnoreCase(affixPathType)) {
                config = ftpConfig(affixNode);
            } else if (AffixTypeEnum.SFTP.getFlag().equalsIgnoreCase(affixPathType)) {
                config = sftpConfig(affixNode);
            } else if (AffixTypeEnum.CUSTOM.getFlag().equalsIgnoreCase(affixPathType)) {
                config = customConfig(affixNode);
            } else {
                // A missing or unrecognised type stops the parse at this node; configs from
                // earlier nodes have already been added.
                throw new AffixBuilderException("has no parsed logic for [ " + affixPathType + " ]");
            }
            // Configs are registered in document order.
            configuration.addAffix2BasicConfig(config);
        }
    }

    /**
     * Classpath and file configs take only the common settings handled by basicConfig.
     */
    private AbstractAffix2BasicConfig classpathConfig(XNode affixNode) {
        Affix2ClasspathConfig config = new Affix2ClasspathConfig(affixNode.getStringAttribute("name"), configuration);
        basicConfig(affixNode.getChildrenAsProperties(), affixNode, config);
        return config;
    }

    private AbstractAffix2BasicConfig fileConfig(XNode affixNode) {
        Affix2FileConfig config = new Affix2FileConfig(affixNode.getStringAttribute("name"), configuration);
        basicConfig(affixNode.getChildrenAsProperties(), affixNode, config);
        return config;
    }

    private AbstractAffix2BasicConfig ossConfig(XNode affixNode) {
        Affix2OssConfig config = new Affix2OssConfig(affixNode.getStringAttribute("name"), configuration);
        // The credentials, bucket and endpoint come from the same property set as the common
        // settings; an absent key makes getProperty return null, which is passed to the setter as
        // is.
        Properties ossProperties = affixNode.getChildrenAsProperties();
        basicConfig(ossProperties, affixNode, config);
        config.setOssAccessKeyId(ossProperties.getProperty("accessKeyId"));
        config.setOssAccessKeySecret(ossProperties.getProperty("accessKeySecret"));
        config.setOssBucketName(ossProperties.getProperty("bucketName"));
        config.setOssEndpoint(ossProperties.getProperty("endpoint"));
        return config;
    }

    private AbstractAffix2BasicConfig minioConfig(XNode affixNode) {
        Affix2MinioConfig config = new Affix2MinioConfig(affixNode.getStringAttribute("name"), configuration);
        // Reads exactly the same keys through the same setters as ossConfig, only into an
        // Affix2MinioConfig.
        Properties ossProperties = affixNode.getChildrenAsProperties();
        basicConfig(ossProperties, affixNode, config);
        config.setOssAccessKeyId(ossProperties.getProperty("accessKeyId"));
        config.setOssAccessKeySecret(ossProperties.getProperty("accessKeySecret"));
        config.setOssBucketName(ossProperties.getProperty("bucketName"));
        config.setOssEndpoint(ossProperties.getProperty("endpoint"));
        return config;
    }

    private AbstractAffix2BasicConfig ftpConfig(XNode affixNode) {
        Affix2FtpConfig config = new Affix2FtpConfig(affixNode.getStringAttribute("name"), configuration);
        Properties ftpProperties = affixNode.getChildrenAsProperties();
        basicConfig(ftpProperties, affixNode, config);
        config.setFtpIp(ftpProperties.getProperty("ip"));
        // The port is passed on as the raw string; nothing here parses or checks it.
        config.setFtpPort(ftpProperties.getProperty("port"));
        config.setFtpUsername(ftpProperties.getProperty("username"));
        config.setFtpPassword(ftpProperties.getProperty("password"));
        // isPassiveMode falls back to false when it is absent or cannot be converted to a boolean.
        config.setFtpPassiveMode(Convert.toBool(ftpProperties.getProperty("isPassiveMode"), false));
        // When ftpClientConfig names a class, the already filled config is wrapped in
        // Affix2FtpConfig2 with that IFtpClientPostConfig class and the wrapper is what gets
        // registered. basicConfig must therefore run first on the inner config. The class is
        // loaded with ClassUtil.loadClass, not resolveClass, so MyBatis aliases do not apply here.
        if (StringUtil.isNotEmpty(ftpProperties.getProperty("ftpClientConfig"))) {
            String ftpClientConfigStr = ftpProperties.getProperty("ftpClientConfig");
            Class<IFtpClientPostConfig> ftpClientConfigCls = ClassUtil.loadClass(ftpClientConfigStr);
            config = new Affix2FtpConfig2(config, configuration, ftpClientConfigCls);
        }
        return config;
    }

    private AbstractAffix2BasicConfig sftpConfig(XNode affixNode) {
        // Reads the same connection keys as ftpConfig but has no ftpClientConfig wrapping step.
        Affix2SFtpConfig config = new Affix2SFtpConfig(affixNode.getStringAttribute("name"), configuration);
        Properties ftpProperties = affixNode.getChildrenAsProperties();
        basicConfig(ftpProperties, affixNode, config);
        config.setFtpIp(ftpProperties.getProperty("ip"));
        config.setFtpPort(ftpProperties.getProperty("port"));
        config.setFtpUsername(ftpProperties.getProperty("username"));
        config.setFtpPassword(ftpProperties.getProperty("password"));
        config.setFtpPassiveMode(Convert.toBool(ftpProperties.getProperty("isPassiveMode"), false));
        return config;
    }

    private AbstractAffix2BasicConfig customConfig(XNode affixNode) {
        Properties customProperties = affixNode.getChildrenAsProperties();
        // The custom config receives the whole property set, including any keys not read by this
        // builder.
        Affix2CustomConfig config = new Affix2CustomConfig(affixNode.getStringAttribute("name"), customProperties,
                configuration);
        basicConfig(customProperties, affixNode, config);
        return config;
    }

    /**
     * Applies the settings shared by every affix type. Interceptors are added in a fixed order:
     * global ones first, then this node's own plugins, then exactly one base-path determiner,
     * which is always added last.
     */
    private void basicConfig(Properties properties, XNode affixNode, AbstractAffix2BasicConfig config) {
        config.setAffixBasePath(StringUtil.trim(properties.getProperty("affixBasePath")));
        parseSoftDelConfig(properties, config);
        try {
            for (Interceptor interceptor : configuration.getInterceptors()) {
                config.addInterceptor(interceptor);
            }
            for (Interceptor interceptor : affixSelfPluginElement(affixNode.evalNode("plugins"))) {
                config.addInterceptor(interceptor);
            }
            // A base path containing a semicolon, such as a;b, gets
            // MultiBasePathDeterminerInterceptor; a single path such as /data gets the single-path
            // variant.
            if (config.getAffixBasePath().contains(";")) {
                config.addInterceptor(new MultiBasePathDeterminerInterceptor());
            } else {
                config.addInterceptor(new SingleBasePathDeterminerInterceptor());
            }
        } catch (Exception e) {
            // Checked exceptions from plugin instantiation are rethrown unchecked, because this
            // method declares none.
            throw ExceptionUtil.wrapRuntime(e);
        }
    }

    private void parseSoftDelConfig(Properties properties, AbstractAffix2BasicConfig config) {
        // softDelConfig defaults to the DefaultSoftDeleteConfig class name. A value starting with
        // # is not treated as a class: for #abc the remaining text abc is stored as a string. Any
        // other value is instantiated and must implement ISoftDeleteConfig.
        String softDelConfig = properties.getProperty("softDelConfig", "com.tallera.affix.support.DefaultSoftDeleteConfig");
        ISoftDeleteConfig instance = null;
        if (softDelConfig.startsWith("#")) {
            config.setSoftDeleteConfig(softDelConfig.substring(1));
        } else {
            instance = (ISoftDeleteConfig)ClassUtil.newInstance(softDelConfig);
            config.setSoftDeleteConfig(instance);
        }
    }

    /**
     * Returns an empty list for a missing plugins element. Each child's interceptor attribute
     * names a class or MyBatis alias, which is instantiated through its no-argument constructor
     * and given the child's nested properties; results keep document order.
     */
    private List<Interceptor> affixSelfPluginElement(XNode pluginsNode) throws Exception {
        if (pluginsNode == null) {
            return Collections.emptyList();
        }
        List<XNode> childrenXNode = pluginsNode.getChildren();
        List<Interceptor> interceptorList = CollectionUtil.newArrayList();
        for (XNode childNode : childrenXNode) {
            String interceptor = childNode.getStringAttribute("interceptor");
            Properties properties = childNode.getChildrenAsProperties();
            Interceptor interceptorInstance = (Interceptor)resolveClass(interceptor).newInstance();
            interceptorInstance.setProperties(properties);
            interceptorList.add(interceptorInstance);
        }
        return interceptorList;
    }

    /**
     * A fresh TypeAliasRegistry holds only MyBatis's built-in aliases, matched case-insensitively,
     * so any other value must be a fully qualified class name.
     */
    private Class<?> resolveClass(String clsName) {
        return new TypeAliasRegistry().resolveAlias(clsName);
    }
}
