/*
 * The app's image loading: a URL into an ImageView through Universal Image Loader (set up by
 * MyApplication), with the plain default picture while it loads, when it fails and when the loader
 * has not been set up; or a local drawable.
 */
package com.zalvodex.guorentong.myapplication.common.imageloaderUtils

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.zalvodex.guorentong.myapplication.R
import com.nostra13.universalimageloader.core.ImageLoader as UilImageLoader

class ImageLoader private constructor() {

    companion object {
        private val instance = ImageLoader()

        @JvmStatic
        fun getInstance(): ImageLoader = instance
    }

    /** placeholderType names the kind of picture (0 course, 1 project, ...); all share the default picture here. */
    fun loadImage(context: Context, url: String?, imageView: ImageView?, placeholderType: Int) {
        imageView ?: return
        val loader = UilImageLoader.getInstance()
        if (url.isNullOrEmpty() || !loader.isInited) {
            imageView.setImageResource(R.drawable.bg_default_common)
            return
        }
        val options = DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.bg_default_common)
            .showImageOnFail(R.drawable.bg_default_common)
            .showImageForEmptyUri(R.drawable.bg_default_common)
            .cacheInMemory(true)
            .build()
        loader.displayImage(url, imageView, options)
    }

    fun loadResImage(context: Context, @DrawableRes resId: Int, imageView: ImageView?) {
        imageView?.setImageResource(resId)
    }
}
