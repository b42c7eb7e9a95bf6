/*
 * Routes every image the picture picker needs through Glide, with one shared engine handed out by
 * createGlideEngine. Plain loads go straight into the given view. Preview loads decode a bitmap
 * first and then choose, by the image's dimensions, between the scaling long-image view and the
 * ordinary one, hiding whichever is unused. Folder covers and grid cells are decoded small and
 * centre-cropped, showing the placeholder drawable until they arrive.
 */
package com.bridalor.ykxtapp.Glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ImageViewTarget
import com.bridalor.ykxtapp.R
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.tools.MediaUtils
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.ImageViewState
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * PictureSelector's image loader: the picker's grid, album folders and previews load through Glide.
 */
class GlideEngine private constructor() : ImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    /**
     * Preview of a picture that may be long: a long one goes into the scaling view, any other into imageView.
     */
    override fun loadImage(context: Context, url: String, imageView: ImageView,
                           longImageView: SubsamplingScaleImageView, callback: OnImageCompleteCallback?) {
        // Decoding as a Bitmap gives setResource the width and height that decide which of the two
        // views is used.
        Glide.with(context).asBitmap().load(url).into(object : ImageViewTarget<Bitmap>(imageView) {
            override fun onLoadStarted(placeholder: Drawable?) {
                super.onLoadStarted(placeholder)
                callback?.onShowLoading()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                callback?.onHideLoading()
            }

            override fun setResource(resource: Bitmap?) {
                // Loading is hidden before the null check, so the indicator clears even when no
                // bitmap arrives.
                callback?.onHideLoading()
                if (resource == null) return
                val longImg = MediaUtils.isLongImg(resource.width, resource.height)
                // Both visibilities are set on every load, so a view reused after a long image
                // does not keep the wrong one showing.
                longImageView.visibility = if (longImg) View.VISIBLE else View.GONE
                imageView.visibility = if (longImg) View.GONE else View.VISIBLE
                if (longImg) {
                    longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
                    longImageView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER)
                    longImageView.setImage(ImageSource.cachedBitmap(resource), ImageViewState(0f, PointF(0f, 0f), 0))
                } else {
                    imageView.setImageBitmap(resource)
                }
            }
        })
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        // override(180, 180) with sizeMultiplier(0.5f) decodes about 90 by 90 pixels, enough for a
        // small folder cover.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().sizeMultiplier(0.5f)
            .placeholder(R.drawable.picture_image_placeholder).into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).override(200, 200).centerCrop()
            .placeholder(R.drawable.picture_image_placeholder).into(imageView)
    }

    companion object {
        private var instance: GlideEngine? = null

        @JvmStatic
        fun createGlideEngine(): GlideEngine {
            // The first read skips the lock once an instance exists, and the second read inside
            // the lock keeps two racing callers from each building one.
            return instance ?: synchronized(GlideEngine::class.java) {
                instance ?: GlideEngine().also { instance = it }
            }
        }
    }
}
