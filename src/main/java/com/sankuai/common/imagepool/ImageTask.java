/*
 * Immutable pairing of a requested URL with an optional listener, stored per ImageView to record
 * which URL the view still expects and whom to notify.
 */
package com.sankuai.common.imagepool;

class ImageTask {
    private final String url;

    private final ImagePool.ImageListener listener;

    ImageTask(String url, ImagePool.ImageListener listener){
        this.url = url;
        this.listener = listener;
    }

    public ImagePool.ImageListener getListener() {
        return listener;
    }

    public String getUrl() {
        return url;
    }
}
