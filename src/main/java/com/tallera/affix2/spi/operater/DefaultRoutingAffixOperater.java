/*
 * Routes each operation to a concrete AffixOperater chosen by the configured selector from the
 * runtime context, then calls it with the context's path. Concrete operaters are generated lazily
 * from their affix config on first use and cached by the selected name, so later calls reuse the
 * same instance. setConfig must run before any operation.
 */
package com.tallera.affix2.spi.operater;

import com.tallera.affix.AffixFolderOperater;
import com.tallera.affix.AffixOperater;
import com.tallera.affix.KanqResource;
import com.tallera.affix.deps.cn.hutool.core.util.StringUtil;
import com.tallera.affix.exception.AffixOperateException;
import com.tallera.affix2.AffixOperaterRuntimeContext;
import com.tallera.affix2.RoutingAffixOperater;
import com.tallera.affix2.spi.configfile.AbstractAffix2BasicConfig;
import com.tallera.affix2.spi.configfile.AffixOperaterConfiguration;
import com.tallera.affix2.spi.configfile.IAffixOperaterConfigurationAware;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class DefaultRoutingAffixOperater implements RoutingAffixOperater, IAffixOperaterConfigurationAware {

    private AffixOperaterConfiguration config;
    /**
     * Cache of generated operaters keyed by the name the selector returned; a concurrent map, so
     * it can be read and filled from several threads.
     */
    private final ConcurrentMap<String, AffixOperater> affix2OperaterMap = new ConcurrentHashMap<>();

    @Override
    public KanqResource download(AffixOperaterRuntimeContext context) {
        return getFinalOperater(context).download(context.getPath());
    }

    @Override
    public void upload(KanqResource resource, AffixOperaterRuntimeContext context) {
        getFinalOperater(context).upload(resource, context.getPath());
    }

    @Override
    public void delete(AffixOperaterRuntimeContext context) {
        getFinalOperater(context).delete(context.getPath());
    }

    @Override
    public boolean isExist(AffixOperaterRuntimeContext context) {
        return getFinalOperater(context).isExist(context.getPath());
    }

    protected AffixOperater getFinalOperater(AffixOperaterRuntimeContext context) {
        // The selector may return any name; it is accepted only if it is already cached or present
        // in the configured affix map, and otherwise the error lists the configured names.
        String selected = config.getSelector().select(context);
        if (!affix2OperaterMap.containsKey(selected) && !config.getAffix2BasicConfigMap()
            .containsKey(selected)) {
            throw new AffixOperateException(StringUtil.format("###[Affix2] unkown AffixOperater : [ {} ] ; 可选列表为: [ {} ]", selected,
                config.getAffix2BasicConfigMap().keySet()));
        }
        // Two threads missing the cache at once may both call generate, but putIfAbsent keeps only
        // the first operater stored, and every caller returns that cached one.
        if (!affix2OperaterMap.containsKey(selected)) {
            AbstractAffix2BasicConfig affix2BasicConfig = config.getAffix2BasicConfigMap()
                .get(selected);
            AffixOperater operater = affix2BasicConfig.generate();
            affix2OperaterMap.putIfAbsent(selected, operater);
        }
        return affix2OperaterMap.get(selected);
    }

    @Override
    public void setConfig(AffixOperaterConfiguration config) {
        this.config = config;
    }

    @Override
    public boolean deleteFolder(AffixOperaterRuntimeContext context) {
        return getFinalOperater(context).deleteFolder(context.getPath());
    }

    @Override
    public boolean uploadFolder(String localFolderPath, AffixOperaterRuntimeContext context) {
        return getFinalOperater(context).uploadFolder(localFolderPath, context.getPath());
    }

    @Override
    public List<AffixFolderOperater.AffixItem> list(AffixOperaterRuntimeContext context) {
        return getFinalOperater(context).list(context.getPath());
    }

}
