/*
 * Base for single-use builders that fill a ConfigFile from a config file and then hand that same
 * ConfigFile to every storage location whose instance accepts configuration. deduceConfigBuilder
 * picks XML or properties parsing by the file suffix.
 */
package com.tallera.affix.configfile;

import com.tallera.affix.support.AffixLocationEnum;
import com.tallera.affix.support.IConfigAware;

/**
 * @类名 BaseConfigBuilder
 * @描述 配置构建器基类
 */
public abstract class BaseConfigBuilder {
    protected final ConfigFile configuration;

    protected BaseConfigBuilder(ConfigFile configuration){
        this.configuration = configuration;
    }

    /**
     * Parsing has to finish before afterParsed runs, so the locations receive an already filled
     * ConfigFile.
     */
    public ConfigFile build() {
        var parse = (ConfigFile)parse();
        afterParsed();
        return parse;
    }

    private void afterParsed(){
        for(var affixLocationItem:AffixLocationEnum.values()){
            if(affixLocationItem.getInstance() instanceof IConfigAware configAware){
                configAware.setConfig(this.configuration);
            }
        }
    }

    protected abstract Object parse();

    public static BaseConfigBuilder deduceConfigBuilder(String configFilePath){
        // The suffix test is case-sensitive, so "affix.XML" goes to the properties builder.
        if(configFilePath.endsWith(".xml")){
            return new XmlAffixConfigBuilder(configFilePath);
        }
        return new PropertiesAffixConfigBuilder(configFilePath);
    }
}
