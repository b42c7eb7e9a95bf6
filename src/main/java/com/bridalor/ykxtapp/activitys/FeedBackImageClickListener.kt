package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.ImageView

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder

/**
 * A tap on a picture of a feedback opens the pictures full screen, at the one tapped.
 */
class FeedBackImageClickListener(
    private val adapter: FeedBackImageAdapter,
    private val holder: SmartViewHolder,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.activity.showPictures(holder.findViewById<ImageView>(R.id.orderIm), position)
    }
}
