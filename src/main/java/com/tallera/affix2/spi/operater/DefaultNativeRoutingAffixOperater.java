/*
 * Exposes storage operations by operater name over plain streams, files and paths, turning each
 * call into a routed request for DefaultRoutingAffixOperater. Calls without a name use the
 * operater named default. Each named call first checks the name against the configured affix map,
 * then builds a runtime context from the normalised path that carries the name, and converts any
 * upload source to a KanqResource. setConfig must run before any operation, since the name check
 * and the routing operater both depend on the configuration it passes along.
 */
package com.tallera.affix2.spi.operater;

import com.tallera.affix.AffixFolderOperater;
import com.tallera.affix.deps.cn.hutool.core.util.StringUtil;
import com.tallera.affix.exception.AffixOperateException;
import com.tallera.affix.exception.ExceptionFactory;
import com.tallera.affix.support.InputStream2KanqResourceConverter;
import com.tallera.affix.support.KanqResourceConverter;
import com.tallera.affix2.AffixOperaterRuntimeContext;
import com.tallera.affix2.NativeRoutingAffixOperater;
import com.tallera.affix2.spi.configfile.AffixOperaterConfiguration;
import com.tallera.affix2.spi.configfile.IAffixOperaterConfigurationAware;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.annotation.PostConstruct;

public class DefaultNativeRoutingAffixOperater implements NativeRoutingAffixOperater, IAffixOperaterConfigurationAware {

    /**
     * Routing operater that picks and caches the concrete operater; it gets the configuration in
     * setConfig.
     */
    private DefaultRoutingAffixOperater under;
    private AffixOperaterConfiguration globalConfig;
    /**
     * Shared converter turning InputStream, File or absolute-path upload sources into a
     * KanqResource.
     */
    private final KanqResourceConverter converter = InputStream2KanqResourceConverter.me();

    public DefaultNativeRoutingAffixOperater() {
        this.under = new DefaultRoutingAffixOperater();
    }

    @PostConstruct
    public void init() {}

    @Override
    public InputStream download(String path) {
        return download("default", path);
    }

    @Override
    public void upload(InputStream resource, String path) {
        upload("default", resource, path);
    }

    @Override
    public void upload(File file, String path) {
        upload("default", file, path);
    }

    @Override
    public void upload(String absolutePath, String path) {
        upload("default", absolutePath, path);
    }

    @Override
    public boolean isExist(String path) {
        return isExist("default", path);
    }

    @Override
    public void delete(String path) {
        delete("default", path);
    }

    @Override
    public void setConfig(AffixOperaterConfiguration config) {
        // The configuration is passed to the routing operater through configInject and also kept
        // here for the name check in validate.
        config.configInject(under);
        globalConfig = config;
    }

    @Override
    public void delete(String affixOperaterName, String path) {
        validate(affixOperaterName);
        under.delete(constructRuntimeContext(affixOperaterName, path));
    }

    @Override
    public boolean isExist(String affixOperaterName, String path) {
        validate(affixOperaterName);
        return under.isExist(constructRuntimeContext(affixOperaterName, path));
    }

    @Override
    public InputStream download(String affixOperaterName, String path) {
        validate(affixOperaterName);
        try {
            // The routed resource's stream is returned as is; an IOException from opening it is
            // rethrown with the path and name in the message.
            return under.download(constructRuntimeContext(affixOperaterName, path))
                .getInputStream();
        } catch (IOException e) {
            throw ExceptionFactory.wrapException(StringUtil
                .format("###[Affix2] download fail, path is [ {} ], affixOperaterName is [ {} ]", path, affixOperaterName), e);
        }
    }

    @Override
    public void upload(String affixOperaterName, InputStream resource, String path) {
        validate(affixOperaterName);
        under.upload(converter.convert(resource), constructRuntimeContext(affixOperaterName, path));
    }

    @Override
    public void upload(String affixOperaterName, File file, String path) {
        validate(affixOperaterName);
        under.upload(converter.convert(file), constructRuntimeContext(affixOperaterName, path));
    }

    @Override
    public void upload(String affixOperaterName, String absolutePath, String path) {
        validate(affixOperaterName);
        under.upload(converter.convert(absolutePath), constructRuntimeContext(affixOperaterName, path));
    }

    private void validate(String affixOperaterName) {
        // Rejects names absent from the configured affix map and lists the available names in the
        // error; this happens before any context is built or operater generated.
        if (!globalConfig.getAffix2BasicConfigMap()
            .containsKey(affixOperaterName)) {
            String errorInfo = StringUtil.format("###[Affix2] can not kown the affixOperater [ {} ], the select list is [ {} ]",
                affixOperaterName, globalConfig.getAffix2BasicConfigMap().keySet());
            throw new AffixOperateException(errorInfo);
        }
    }

    private AffixOperaterRuntimeContext constructRuntimeContext(String affixOperaterName, String path) {
        // The path is normalised by preDealPath before the context is created, and the requested
        // name is stored under the __affixOperaterAlias__ key of the context the selector later
        // receives.
        path = AffixOperaterRuntimeContext.preDealPath(path);
        AffixOperaterRuntimeContext context = AffixOperaterRuntimeContext.instance(path);
        context.put("__affixOperaterAlias__", affixOperaterName);
        return context;
    }

    @Override
    public String toString() {
        // Describes the routing operater beneath rather than this wrapper.
        return under.toString();
    }

    @Override
    public boolean deleteFolder(String folderPath) {
        return deleteFolder("default", folderPath);
    }

    @Override
    public boolean uploadFolder(String localFolderPath, String destFolderPath) {
        return uploadFolder("default", localFolderPath, destFolderPath);
    }

    @Override
    public List<AffixFolderOperater.AffixItem> list(String folderPath) {
        return list("default", folderPath);
    }

    @Override
    public boolean deleteFolder(String affixOperaterName, String folderPath) {
        validate(affixOperaterName);
        return under.deleteFolder(constructRuntimeContext(affixOperaterName, folderPath));
    }

    @Override
    public boolean uploadFolder(String affixOperaterName, String localFolderPath, String destFolderPath) {
        validate(affixOperaterName);
        // The local folder path is passed through unchanged; only the destination is normalised
        // into the context.
        return under.uploadFolder(localFolderPath, constructRuntimeContext(affixOperaterName, destFolderPath));
    }

    @Override
    public List<AffixFolderOperater.AffixItem> list(String affixOperaterName, String folderPath) {
        validate(affixOperaterName);
        return under.list(constructRuntimeContext(affixOperaterName, folderPath));
    }
}
