/*
 * Loads images into ImageViews through Glide, with one method per display style: plain, uncached,
 * GIF, circle-cropped, bordered circle, rounded corners and blurred. Each method builds a request
 * from Glide.with(context), applies RequestOptions that carry transformations and often an error
 * placeholder, and ends with into(imageView). The class holds no fields, so calls share no state.
 * Methods with nullable parameters split into two groups: some skip the load when context or view
 * is null, while others force context with !! and throw. Corner radii are given in dp and go
 * through ToolUtils.dip2px before reaching RoundedCornersTransformation.
 */
package com.bridalor.ykxtapp.Glide

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestOptions
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.views.banner.loader.ImageLoader

import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType

class GlideImageLoader: ImageLoader() {

    /**
     * 显示图片
     */
    fun displayImageView(context: Context?, path: Any?, imageView: ImageView?){
        // A null context or view makes the call do nothing instead of crashing. dontAnimate drops
        // the transition, and the gray colour shows if the load fails.
        if (context!=null&&imageView!=null){
            Glide.with(
                    context)
                    .load(path)
                    .apply(
                            RequestOptions()
                                    .dontAnimate()
                                    .error(R.color.gray))
                    .into(imageView)

        }

    }
    /**
     * Rounds only the corners chosen by cornerType, with a margin of 0. Unlike
     * displayRoundedTransformation, there is no CenterCrop step before the rounding.
     */
    fun displayImageViewReplayPage(context: Context?, path: Any?,radius:Float, cornerType: RoundedCornersTransformation.CornerType,imageView: ImageView?){
        if (context!=null&&imageView!=null){
            val options = MultiTransformation(
                RoundedCornersTransformation(
                    ToolUtils.dip2px(context,radius),
                    0,
                    cornerType)
            )
            Glide.with(
                    context)
                    .load(path)
                    .apply(RequestOptions.bitmapTransform(options))
                    .error(R.drawable.image_replay_pageinfo)
                    .into(imageView)

        }

    }

    /**
     * 显示图片
     */
    fun displayIvHasError(context: Context?, path: Any?, imageView: ImageView?){
        // Falls back to the default user icon on failure. Animation and caching keep Glide's
        // defaults.
        if (context!=null&&imageView!=null){
            Glide.with(
                    context)
                    .load(path)
                    .apply(RequestOptions().error(R.drawable.icon_user_default))
                    .into(imageView)
        }

    }

    /**
     * 显示图片
     */
    fun displayImageViewNoCache(context: Context?, path: Any?, imageView: ImageView?){
        // Skipping both the memory cache and the disk cache forces a fresh fetch and decode on
        // every call, even when the same path was shown before.
        if (context!=null&&imageView!=null) {
            Glide.with(
                    context)
                    .load(path)
                    .apply(RequestOptions()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(
                                    DiskCacheStrategy.NONE))
                    .into(imageView)
        }

    }
    /**
     * 显示 Gif 图片
     */
    fun displayImageViewAsGif(context: Context?, path: Any?, imageView: ImageView?){
        if (context!=null&&imageView!=null){
            // asGif makes Glide decode the source as an animated GIF. A source that is not a GIF
            // fails to load and shows the gray error colour.
            Glide.with(context).asGif().load(path).apply(RequestOptions().error(R.color.gray)).into(imageView)
        }

    }

    /**
     * 显示圆形图片
     */
    fun displayCircleCrop(context: Context?,  url: Any?,imageView: ImageView) {
        // Unlike the guarded methods, a null context throws at context!!. No error placeholder is
        // set.
        Glide.with(context!!)
                .load(url)
                .transform(CircleCrop())
                .into(imageView)

    }

    /**
     * 显示圆形图片
     */
    fun displayCircleCropWithDefault(context: Context?,  url: Any?,imageView: ImageView) {
        // A MultiTransformation around a single CircleCrop acts like CircleCrop alone. Failures
        // show the default user icon.
        val options = MultiTransformation(
                CircleCrop()
        )
        Glide.with(context!!)
                .load(url)
                .apply(RequestOptions.bitmapTransform(options)
                        .error(R.drawable.icon_user_default))
                .into(imageView)
    }

    /**
     * 显示圆形图片
     */
    fun displayCircleCropWithDefault(context: Context?,  url: Any?,defaultUrl:Int,imageView: ImageView) {
        // This overload takes the fallback resource id as defaultUrl. circleCropTransform is
        // Glide's prebuilt circle-crop option.
        Glide.with(context!!)
                .load(url)
                .apply(RequestOptions.circleCropTransform()
                        .error(defaultUrl)
                        .dontAnimate())
                .into(imageView)
    }





    /**
     * 显示正常图片
     */
    fun displayFix(context: Context?,  url: Any?,imageView: ImageView) {
        // No options are applied, so Glide's defaults for caching, animation and scale-type
        // fitting all hold.
        Glide.with(context!!)
                .load(url)
                .into(imageView)
    }

    /**
     * 显示校友头像
     */
    fun displayCropCircleWithBorderTransformationForUser(context: Context,  url: Any,borderSize:Int,borderColor:Int,imageView: ImageView) {
        // Draws a circle with a border of borderSize in borderColor. Non-null parameter types put
        // the null check on the caller, and failures show the default user icon.
        val options = MultiTransformation(
                CropCircleWithBorderTransformation(borderSize, borderColor)
        )
        Glide.with(context)
                .load(url)
                .apply(
                        RequestOptions.bitmapTransform(options)
                                .error(R.drawable.icon_user_default)
                                .dontAnimate())
                .into(imageView)
    }
    /**
     * 显示圆形图片边框
     */
    fun displayCropCircleWithBorderTransformation(context: Context,  url: Any,borderSize:Int,borderColor:Int,imageView: ImageView) {
        // Uses the same bordered circle as the user variant, but falls back to the gray colour
        // instead of the user icon.
        val options = MultiTransformation(
                CropCircleWithBorderTransformation(borderSize, borderColor)
        )
        Glide.with(context)
                .load(url)
                .apply(
                        RequestOptions.bitmapTransform(options)
                                .error(R.color.gray)
                                .dontAnimate())
                .into(imageView)
    }
    /**
     * 显示 gif 圆形图片边框
     */
    fun displayGifCropCircleWithBorderTransformation(context: Context,  url: Any,borderSize:Int,borderColor:Int,imageView: ImageView) {
        // The Bitmap type argument is written out explicitly. Otherwise the request matches
        // displayCropCircleWithBorderTransformation.
        val options = MultiTransformation<Bitmap>(
                CropCircleWithBorderTransformation(borderSize, borderColor)
        )
        Glide.with(context)
                .load(url)
                .apply(
                        RequestOptions.bitmapTransform(options)
                                .error(R.color.gray)
                                .dontAnimate())
                .into(imageView)
    }




    /**
     * 显示圆角图片
     */
    fun displayRoundedCornersTransformation(context: Context?,imageView: ImageView, url: Any?,radius:Float,cornerType: CornerType) {
        // The order matters here. CenterCrop first fills the target size, and then the corners are
        // rounded on the cropped bitmap, so they land at the view's edges.
        val options = MultiTransformation(
                CenterCrop(),
                RoundedCornersTransformation(
                        ToolUtils.dip2px(context,radius),
                        0,
                        cornerType)
        )
        // skipMemoryCache(false) keeps Glide's default memory caching.
        Glide.with(context!!)
                .load(url)
                .apply(
                        RequestOptions.bitmapTransform(options)
                                .skipMemoryCache(false))
                .into(imageView!!)
    }

    /**
     * 显示模糊
     */
    fun displayBlurTransformation(context: Context, imageView: ImageView, url: String,radius:Float,cornerType: CornerType) {
        // Transformations run in list order. First comes a blur with radius 14 and sampling 3,
        // which shrinks the bitmap by a factor of 3 before blurring. Then the corners are rounded,
        // and finally FitCenter scales the result within the target size.
        val options = MultiTransformation(
                BlurTransformation(14,3),
                RoundedCornersTransformation(
                        ToolUtils.dip2px(context,radius),
                        0,
                        cornerType),
                FitCenter()
        )
        // override takes the view's current width and height, which stay 0 until layout. The view
        // should therefore be measured before this call.
        Glide.with(context)
                .load(url)
                .apply(
                        RequestOptions.bitmapTransform(options)
                                .dontAnimate())
                .override(
                        imageView!!.width,
                        imageView.height)
                .into(imageView)
    }

    /**
     * This satisfies the ImageLoader contract by drawing fixed 10 dp corners on all four sides,
     * with no crop step. A null context throws.
     */
    override fun displayImage(context: Context?, path: Any?, imageView: ImageView) {
        val options = MultiTransformation(
                RoundedCornersTransformation(
                        ToolUtils.dip2px(context,10f),
                        0,
                        RoundedCornersTransformation.CornerType.ALL)
        )
        Glide.with(context!!)
                .load(path)
                .apply(
                        RequestOptions.bitmapTransform(options))
                .into(imageView)
    }

    /**
     * 显示圆角图片
     */
    fun displayRoundedTransformation(context: Context?, imageView: ImageView, url: Any?, radius:Float, cornerType: CornerType) {
        // Uses the same pipeline as displayRoundedCornersTransformation, with the ImageView
        // parameter first: CenterCrop, then corner rounding.
        val options = MultiTransformation(
            CenterCrop(),
            RoundedCornersTransformation(
                ToolUtils.dip2px(context,radius),
                0,
                cornerType)
        )
        Glide.with(context!!)
            .load(url)
            .apply(
                RequestOptions.bitmapTransform(options)
                    .skipMemoryCache(false))
            .into(imageView!!)
    }
}
