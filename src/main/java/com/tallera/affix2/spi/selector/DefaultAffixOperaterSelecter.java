/*
 * Picks which attachment component to use by reading the "__affixOperaterAlias__" entry from the
 * runtime context and converting it with Convert.toStr. One stateless shared instance is returned
 * by me().
 */
package com.tallera.affix2.spi.selector;

import com.tallera.affix.deps.cn.hutool.core.convert.Convert;
import com.tallera.affix2.AffixOperaterRuntimeContext;
import com.tallera.affix2.AffixOperaterSelecter;

/**
 * 默认的组件选择器<br>
 * 使用上下文runtimeContext的"__affixOperaterAlias__"属性作为要使用的组件代号
 *
 */
public class DefaultAffixOperaterSelecter implements AffixOperaterSelecter{

	private static final AffixOperaterSelecter me = new DefaultAffixOperaterSelecter();
	public static AffixOperaterSelecter me(){
		return me;
	}

	@Override
	public String select(AffixOperaterRuntimeContext runtimeContext) {
		return Convert.toStr(runtimeContext.get("__affixOperaterAlias__"));
	}
}
