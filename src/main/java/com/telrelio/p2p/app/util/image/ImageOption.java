package com.telrelio.p2p.app.util.image;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Universal Image Loader 的显示配置
 */
public class ImageOption {

    // 圆角图片（头像）
    public static final DisplayImageOptions ROUNDED = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(90))
            .build();

    // 启动页图片
    public static final DisplayImageOptions ROUNDED_START = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
}
