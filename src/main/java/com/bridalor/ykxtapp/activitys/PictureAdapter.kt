/*
 * Binds each string in the refund picture list to a grid cell. The "addIv" entry shows an add
 * icon, and any other string is loaded as a rounded image. Each cell gets a delete listener and a
 * click listener that carry this adapter and the bound position. Those listeners edit the
 * activity's pictureList and refresh this adapter.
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

class PictureAdapter(val activity: RefundSubmitActivity,
                     data: Collection<String>,
                     layoutRes: Int,
                     listener: AdapterView.OnItemClickListener)
    : BaseRecyclerAdapter<String>(data, layoutRes, listener) {

    override fun onBindViewHolder(holder: SmartViewHolder?, model: String, position: Int) {
        val p = holder?.findViewById<View>(R.id.imageViewItemIv)?.layoutParams
        // Cell height is a third of the screen width minus 50dp. For a 1080 px screen where dip2px
        // returns 150, the height is (1080 - 150) / 3 = 310.
        p?.height = (DeviceUtils.getScreenSize(activity).x - ToolUtils.dip2px(activity, 50F)) / 3
        holder?.findViewById<View>(R.id.imageViewItemIv)?.layoutParams = p
        if (model == "addIv") {
            holder?.image(R.id.imageViewItemIv, R.drawable.icon_add_pic)
            // INVISIBLE keeps the delete button's space, so the add cell lines up with the photo
            // cells.
            holder?.findViewById<View>(R.id.deleteIv)!!.visibility = View.INVISIBLE
        } else {
            GlideImageLoader().displayRoundedCornersTransformation(activity,
                holder?.findViewById<View>(R.id.imageViewItemIv) as ImageView, model, 5F,
                RoundedCornersTransformation.CornerType.ALL)
            holder?.findViewById<View>(R.id.deleteIv)!!.visibility=View.VISIBLE
        }
        holder?.findViewById<View>(R.id.deleteIv)!!.setOnClickListener(PictureDeleteListener(this,position))
        holder?.findViewById<View>(R.id.imageViewItemIv)!!.setOnClickListener(
                PictureImageClickListener(this,model,holder,position)
        )
    }

}
