/*
 * Single-method contract that AdView calls to put an advert's image, given by URL, into each
 * page's ImageView.
 */
package com.meituan.adview;

import android.widget.ImageView;

/**
 * 广告图片下载
 * 
 */
public interface AdImageDownloader {
    
    void downloadAndAttach(final ImageView imageView, final String imgUrl);
}
