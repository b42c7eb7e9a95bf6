package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.content.Intent
import android.graphics.Rect

/**
 * What ImagePagerActivity opens with: the pictures (URLs), the one shown first (index) and where
 * the tapped picture stands on the screen (sourceBounds, the intent's source bounds).
 * AskQuestionAdapter's tap on a photo message.
 */
class ImagePagerInfo(val sourceBounds: Rect,
                          val context: Context,
                          val images: List<String?>,
                          val index: Int) {

    fun toIntent(): Intent {
        val urls = ArrayList<String>()
        images.forEach { urls.add(it ?: "") }
        val intent = Intent(context, ImagePagerActivity::class.java)
                .putStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGES, urls)
                .putExtra(ImagePagerActivity.EXTRA_INDEX, index)
        intent.sourceBounds = sourceBounds
        return intent
    }
}
