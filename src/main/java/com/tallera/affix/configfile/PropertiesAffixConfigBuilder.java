/*
 * Fills a ConfigFile from kanqaffix.* keys in a properties file on the classpath. The constructor
 * loads the keys. parse, reached once through build, sets the storage type first. Only when the
 * type is route does it then instantiate the named rule class and install it on the ROUTE
 * operator. The base path is set last.
 */
package com.tallera.affix.configfile;

import com.tallera.affix.resource.RoutingAffixOperater;
import com.tallera.affix.support.AffixLocationEnum;
import com.tallera.affix.support.AffixLocationRouteRule;
import com.tallera.util.ClassUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.core.io.support.PropertiesLoaderUtils;

/**
 * @类名 PropertiesAffixConfigBuilder
 * @描述 配置构建器,通过解析properties配置文件来构造配置
 */
public class PropertiesAffixConfigBuilder extends BaseConfigBuilder {
    private final String resource;
    private boolean builded;

    private Properties props;

    private PropertiesAffixConfigBuilder() {
        super(new ConfigFile());
        this.resource = "";
    }

    public PropertiesAffixConfigBuilder(String configFilePath) {
        super(new ConfigFile());
        this.resource = configFilePath;
        try {
            // Spring merges every classpath resource with this name into one Properties, and a
            // load failure is rethrown as an unchecked RuntimeException.
            this.props = PropertiesLoaderUtils.loadAllProperties(configFilePath);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public PropertiesAffixConfigBuilder(InputStream is, final String configFilePath) {
        super(new ConfigFile());
        this.resource = configFilePath;
        try {
            this.props = PropertiesLoaderUtils.loadAllProperties(configFilePath);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected Object parse() {
        // The flag makes each builder single-use, so a second call throws instead of parsing
        // again.
        if (builded) {
            throw new IllegalArgumentException("Each PropertiesConfigBuilder can only be used once.");
        }
        builded = true;
        parseConfiguration();
        return this.configuration;
    }

    private void parseConfiguration() {
        // The type must be set first because the route step reads it.
        decideType(props);
        resolveRouteRuleWhenNeedRoute(props);
        affixBasePath(props);
    }


    private void decideType(Properties settings) {
        // A missing kanqaffix.affixPathType defaults to classpath, so the later equals check never
        // sees null.
        String affixPathType = settings.getProperty("kanqaffix.affixPathType", "classpath");
        configuration.setAffixPathType(affixPathType);
    }


    private void resolveRouteRuleWhenNeedRoute(Properties settings) {
        // This is an exact, case-sensitive match, so "Route" skips rule loading.
        if(!this.configuration.getAffixPathType().equals("route"))
            return;
        String routeRule = settings.getProperty("kanqaffix.routeRule", "");
        configuration.setRouteRule(routeRule);
        // The rule class name is resolved and instantiated reflectively, then set on the operator
        // that AffixLocationEnum.ROUTE returns, so parsing also changes that operator's routing.
        final var routeRuleCls = ClassUtils.resolveClass(configuration.getRouteRule());
        final var routeRuleInstance = (AffixLocationRouteRule) ClassUtils.newInstance(routeRuleCls);
        ((RoutingAffixOperater) AffixLocationEnum.ROUTE.getInstance()).setRouteRule(routeRuleInstance);
    }

    private void affixBasePath(Properties settings) {
        String affixBasePath = settings.getProperty("kanqaffix.affixBasePath", "");
        configuration.setAffixBasePath(affixBasePath);
    }
}
