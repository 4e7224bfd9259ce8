package com.tallera.affix;

/**
 * Stores, fetches, deletes and checks files by name.
 */
public interface AffixOperater2
{
    /**
     * 下载文件
     * @param fileName 文件名称
     */
    KanqResource download(final String fileName);

    /**
     * 文件上传
     * @param resource 待上传的文件
     * @param fileName 文件名称
     */
    void upload(final KanqResource resource, final String fileName);

    /**
     * 删除文件
     * @param fileName 文件名称
     */
    void delete(final String fileName);

    /**
     * 判断文件是否存在
     * @param fileName 文件名称
     * @return boolean
     */
    boolean isExist(final String fileName);
}
