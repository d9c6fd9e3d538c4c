/*
 * Contract by which ImagePool hands a load request to a file or network loader.
 */
package com.sankuai.common.imagepool;

public interface ImageExecutor {
    /**
     * 加入加载图片的任务
     * 
     * @param url 图片URL
     */
    void addTask(UrlWithOrder url);
}
