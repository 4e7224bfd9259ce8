/*
 * Fills a ConfigFile from an XML document read with the MyBatis XPathParser. Its /configuration
 * root holds a settings block and an optional ftp block. The constructors only prepare the parser.
 * parse, reached once through build, reads settings in order: the type, then the route rule when
 * the type is route, then the base path. It then reads the ftp credentials when the type is ftp.
 * Any failure while reading the tree is rethrown as a MyBatis BuilderException.
 */
package com.tallera.affix.configfile;

import com.tallera.affix.resource.RoutingAffixOperater;
import com.tallera.affix.support.AffixLocationEnum;
import com.tallera.affix.support.AffixLocationRouteRule;
import com.tallera.util.ClassUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import org.apache.ibatis.builder.BuilderException;
import org.apache.ibatis.builder.xml.XMLMapperEntityResolver;
import org.apache.ibatis.io.Resources;
import org.apache.ibatis.parsing.XNode;
import org.apache.ibatis.parsing.XPathParser;

/**
 * @类名 XmlAffixConfigBuilder
 * @描述 配置构建器,通过解析XML配置文件来构造配置
 */
public class XmlAffixConfigBuilder extends BaseConfigBuilder {
    private final String resource;
    private XPathParser parser;
    private boolean builded;

    private XmlAffixConfigBuilder() {
        super(new ConfigFile());
        this.resource = "";
    }

    public XmlAffixConfigBuilder(String configFilePath) {
        super(new ConfigFile());
        this.resource = configFilePath;
        InputStream is;
        try {
            is = Resources.getResourceAsStream(XmlAffixConfigBuilder.class.getClassLoader(), configFilePath);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Validation is off and no variables are substituted.
        this.parser = new XPathParser(is, false, null, new XMLMapperEntityResolver());
    }

    public XmlAffixConfigBuilder(InputStream is, final String configFilePath) {
        super(new ConfigFile());
        this.resource = configFilePath;
        this.parser = new XPathParser(is, false, null, new XMLMapperEntityResolver());
    }

    @Override
    protected Object parse() {
        // Single-use, like the properties builder: a second parse throws.
        if (builded) {
            throw new IllegalArgumentException("Each XMLSConfigBuilder can only be used once.");
        }
        builded = true;
        parseConfiguration(parser.evalNode("/configuration"));
        return this.configuration;
    }

    private void parseConfiguration(XNode root) {
        try {
            XNode settingsNode = root.evalNode("settings");
            settingsElement(settingsNode);
            resolveFtpConfig(root.evalNode("ftp"));
        } catch (Exception e) {
            // This also wraps the NullPointerException that a missing settings element causes in
            // settingsElement.
            throw new BuilderException("Error parsing Affix Configuration. Cause: " + e, e);
        }
    }

    private void settingsElement(XNode context) throws Exception {
        // Each child setting contributes its name and value attributes as one property.
        Properties props = context.getChildrenAsProperties();
        decideType(props, context);
        resolveRouteRuleWhenNeedRoute(props, context);
        affixBasePath(props);
    }

    private void decideType(Properties settings, XNode context) {

        String affixPathType = settings.getProperty("affixPathType", "classpath");
        configuration.setAffixPathType(affixPathType);

    }

    private void resolveRouteRuleWhenNeedRoute(Properties props, XNode context) {
        if(!this.configuration.getAffixPathType().equals("route"))
            return;
        // The route rule is a nested property under the setting named affixPathType, for example a
        // child with name="routeRule" inside setting name="affixPathType" value="route". If
        // several such settings exist, the last one's routeRule wins.
        List<XNode> settingList = context.evalNodes("setting");
        for(var settingNode:settingList){
            if(!settingNode.getStringAttribute("name").equals("affixPathType"))
                continue;
            var affixPathTypeSettingNode = settingNode.getChildrenAsProperties();
            configuration.setRouteRule(affixPathTypeSettingNode.getProperty("routeRule"));
        }
        // Instantiates the rule reflectively and installs it on the ROUTE operator before
        // afterParsed runs.
        final var routeRuleCls = ClassUtils.resolveClass(configuration.getRouteRule());
        final var routeRuleInstance = (AffixLocationRouteRule) ClassUtils.newInstance(routeRuleCls);
        ((RoutingAffixOperater)AffixLocationEnum.ROUTE.getInstance()).setRouteRule(routeRuleInstance);
    }

    private void resolveFtpConfig(XNode ftpRootNode){
        // This type test ignores case, so "FTP" loads credentials, while the route test above
        // needs exactly "route". With no ftp element nothing is set and the fields stay null.
        if(null == ftpRootNode || !configuration.getAffixPathType().equalsIgnoreCase("ftp"))
            return;
        Properties ftpProperties = ftpRootNode.getChildrenAsProperties();
        // An absent child leaves the matching field null, and the port stays a string.
        configuration.setFtpIp(ftpProperties.getProperty("ip"));
        configuration.setFtpPort(ftpProperties.getProperty("port"));
        configuration.setFtpUsername(ftpProperties.getProperty("username"));
        configuration.setFtpPassword(ftpProperties.getProperty("password"));
    }

    private void affixBasePath(Properties settings) {
        String affixBasePath = settings.getProperty("affixBasePath","");
        configuration.setAffixBasePath(affixBasePath);
    }
}
