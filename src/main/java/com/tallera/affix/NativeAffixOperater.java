package com.tallera.affix;

import java.io.InputStream;

/**
 * @类名 NativeAffixOperater
 * @描述 用来和底层的ftp, webdav等直接交互的接口
 */
public interface NativeAffixOperater {
    /**
     * Raw stream access to a backend, with no Resource wrapping.
     */
    InputStream download(String resourceKey);

    void upload(InputStream inputStream,String resourceKey);
}
