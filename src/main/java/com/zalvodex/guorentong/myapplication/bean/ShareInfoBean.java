/*
 * Immutable holder: all six values are set once in the constructor and only read back through
 * getters. The Bitmap is stored by reference, not copied, so recycling it elsewhere also affects
 * what this holder returns.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.graphics.Bitmap;

/** What is shared: the card's image (path and loaded bitmap), title, text and link, and the share type. */
public class ShareInfoBean {
    private final String imagePath;
    /**
     * A plain int code; this class defines no allowed values for it.
     */
    private final int type;
    private final String name;
    private final String content;
    private final String shareUrl;
    private final Bitmap shareBitmap;

    public ShareInfoBean(String imagePath, int type, String name, String content, String shareUrl, Bitmap shareBitmap) {
        this.imagePath = imagePath;
        this.type = type;
        this.name = name;
        this.content = content;
        this.shareUrl = shareUrl;
        this.shareBitmap = shareBitmap;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public Bitmap getShareBitmap() {
        return shareBitmap;
    }
}
