package com.tallera.affix;

/**
 * Facade that works on KanqResource values; NativeAffixOperater is the stream-level counterpart
 * for the concrete backends.
 */
public interface AffixOperater {

    /**
     * @描述 下载资源文件
     * @参数 resourceKey command.txt
    */
    KanqResource download(String resourceKey);
    
    /** 
     * @描述 上传资源
     * @参数 resource 待上传的文件
     * @参数 resourceKey command.txt
    */ 
    void upload(KanqResource resource,String resourceKey);
}
