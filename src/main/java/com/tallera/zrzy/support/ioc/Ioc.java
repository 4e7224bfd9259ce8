package com.tallera.zrzy.support.ioc;

import java.util.Map;

/**
 * 用于获取实例的简单的依赖注入容器
 *
 */
public interface Ioc {

	/**
	 * 通过名字得到Bean
	 */
	<T> T getBean(String prototype,Class<T> anInterface);

	/**
	 * 通过接口查找容器中注册的Bean
	 */
	<T> T getBean(Class<T> anInterface);

	/**
	 * 检查是否存在指定名字的实例
	 */
	boolean containsBean(String typename);

	<T> Map<String, T> getBeansOfType(Class<T> iClass);
}
