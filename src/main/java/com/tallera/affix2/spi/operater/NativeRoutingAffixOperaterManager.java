/*
 * Builds the whole routing setup from an XML configuration and then forwards every storage call
 * unchanged to a DefaultNativeRoutingAffixOperater. Setup runs through the init lifecycle hook,
 * which reads the file path given to the constructor, or earlier through initManual, which can
 * read a stream instead. Every other method needs one of them to have run first, because each one
 * calls the operater it creates.
 */
package com.tallera.affix2.spi.operater;

import com.tallera.affix.AffixFolderOperater;
import com.tallera.affix.deps.cn.hutool.core.util.ObjectUtil;
import com.tallera.affix2.NativeRoutingAffixOperater;
import com.tallera.affix2.spi.configfile.AffixOperaterConfiguration;
import com.tallera.affix2.spi.configfile.XmlAffix2ConfigBuilder;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import javax.annotation.PostConstruct;

public class NativeRoutingAffixOperaterManager implements NativeRoutingAffixOperater {

    /**
     * Read only when initManual receives no stream.
     */
    private final String configFilePath;
    private AffixOperaterConfiguration globalConfig;
    private NativeRoutingAffixOperater under;

    public NativeRoutingAffixOperaterManager(String configFilePath) {
        this.configFilePath = configFilePath;
    }

    @PostConstruct
    public void init() {
        // Skips setup when under is already set, for example when initManual was called with a
        // stream before the container invoked init, so a configuration read from a stream is not
        // replaced by one from the file.
        if (ObjectUtil.isNotNull(under)) {
            return;
        }
        initManual(null);
    }

    /**
     * A non-null stream takes precedence over configFilePath. The builder is initialised before
     * its configuration is read, then a fresh routing operater receives that configuration through
     * configInject; calling this again replaces both.
     */
    public void initManual(InputStream configIS) {
        XmlAffix2ConfigBuilder affix2ConfigBuilder;
        if (ObjectUtil.isNotNull(configIS)) {
            affix2ConfigBuilder = new XmlAffix2ConfigBuilder(configIS);
        } else {
            affix2ConfigBuilder = new XmlAffix2ConfigBuilder(configFilePath);
        }
        affix2ConfigBuilder.init();
        globalConfig = affix2ConfigBuilder.getConfig();
        under = new DefaultNativeRoutingAffixOperater();
        globalConfig.configInject(under);
    }

    /**
     * This and every method below forward to under and add no checks of their own; name validation
     * and routing happen there.
     */
    @Override
    public InputStream download(String path) {
        return under.download(path);
    }

    @Override
    public void upload(InputStream resource, String path) {
        under.upload(resource, path);
    }

    @Override
    public void upload(File file, String path) {
        under.upload(file, path);
    }

    @Override
    public void upload(String absolutePath, String path) {
        under.upload(absolutePath, path);
    }

    @Override
    public boolean isExist(String path) {
        return under.isExist(path);
    }

    @Override
    public void delete(String path) {
        under.delete(path);
    }

    @Override
    public InputStream download(String affixOperaterName, String path) {
        return under.download(affixOperaterName, path);
    }

    @Override
    public void upload(String affixOperaterName, InputStream resource, String path) {
        under.upload(affixOperaterName, resource, path);
    }

    @Override
    public void upload(String affixOperaterName, File file, String path) {
        under.upload(affixOperaterName, file, path);
    }

    @Override
    public void upload(String affixOperaterName, String absolutePath, String path) {
        under.upload(affixOperaterName, absolutePath, path);
    }

    @Override
    public boolean isExist(String affixOperaterName, String path) {
        return under.isExist(affixOperaterName, path);
    }

    @Override
    public void delete(String affixOperaterName, String path) {
        under.delete(affixOperaterName, path);
    }

    @Override
    public String toString() {
        // Delegates, so the text describes the routing operater beneath.
        return under.toString();
    }

    @Override
    public boolean deleteFolder(String folderPath) {
        return under.deleteFolder(folderPath);
    }

    @Override
    public boolean uploadFolder(String localFolderPath, String destFolderPath) {
        return under.uploadFolder(localFolderPath, destFolderPath);
    }

    @Override
    public List<AffixFolderOperater.AffixItem> list(String folderPath) {
        return under.list(folderPath);
    }

    @Override
    public boolean deleteFolder(String affixOperaterName, String folderPath) {
        return under.deleteFolder(affixOperaterName, folderPath);
    }

    @Override
    public boolean uploadFolder(String affixOperaterName, String localFolderPath, String destFolderPath) {
        return under.uploadFolder(affixOperaterName, localFolderPath, destFolderPath);
    }

    @Override
    public List<AffixFolderOperater.AffixItem> list(String affixOperaterName, String folderPath) {
        return under.list(affixOperaterName, folderPath);
    }
}
