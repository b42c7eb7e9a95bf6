/*
 * Shows a list of image URLs in a recycler list with rounded corners, each cell sized from the
 * screen width. Images are display-only with no delete icon, and tapping an image hands the
 * adapter, holder and position to a click listener.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.AdapterView
import android.widget.ImageView

import vellador.zhixing.com.vellador.utils.DeviceUtils

import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.utils.ToolUtils

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class FeedBackImageAdapter(val activity: FeedBackDetailActivity, data: MutableCollection<String>?,
                           layoutId: Int, listener: AdapterView.OnItemClickListener?)
    : BaseRecyclerAdapter<String>(data, layoutId,listener) {

    override fun onBindViewHolder(holder: SmartViewHolder?, model: String, position: Int) {
        // Image height from screen width minus 42dp, scaled by 80/106 and split across three columns
        val layoutParams=holder?.findViewById<View>(R.id.orderIm)?.layoutParams
        // Integer math runs left to right, so truncation happens at each division. For example, on
        // a 1080px screen where 42dp is 126px: 954*80=76320, then /106=720, then /3=240px.
        layoutParams?.height=(DeviceUtils.getScreenSize(activity).x- ToolUtils.dip2px(activity,42f))*80/106/3
        // Assigning the params back makes the view lay out again with the new height.
        holder?.findViewById<View>(R.id.orderIm)?.layoutParams=layoutParams
        // The delete icon is hidden for every item but still keeps its space.
        holder?.findViewById<View>(R.id.deleteIv)!!.visibility=View.INVISIBLE
        GlideImageLoader().displayRoundedCornersTransformation(activity,holder?.findViewById<View>(R.id.orderIm) as ImageView,model,5f,
               RoundedCornersTransformation.CornerType.ALL)
        // The position is captured at bind time.
        holder?.findViewById<View>(R.id.orderIm)!!.setOnClickListener(FeedBackImageClickListener(this, holder, position))
    }

}
