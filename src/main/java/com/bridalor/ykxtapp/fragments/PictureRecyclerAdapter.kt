/*
 * Binds one picture of an item's picture grid. It sizes the image from the screen width and the
 * column count held in conNum, loads the URL with rounded corners, and on click opens the
 * fragment's iwHelper with every URL in pictureList. Because conNum and pictureList are Ref
 * holders, the adapter reads whatever values they hold at bind or click time.
 */
package com.bridalor.ykxtapp.fragments

import android.net.Uri
import android.util.SparseArray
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
import kotlin.jvm.internal.Ref

class PictureRecyclerAdapter(private val outer: InitViewAdapter,
                             private val conNum: Ref.IntRef,
                             private val pictureList: Ref.ObjectRef<List<String>>,
                             items: Collection<String>,
                             layoutRes: Int,
                             listener: AdapterView.OnItemClickListener)
    : BaseRecyclerAdapter<String>(items, layoutRes, listener) {

    override fun onBindViewHolder(holder: SmartViewHolder?, modelItem: String, position: Int) {
        val p = holder?.findViewById<View>(R.id.pictureItemIv)?.layoutParams
        if (p != null) {
            // The height is the width left after 32dp of margins and 5dp gaps between columns,
            // split per column and scaled by 80/106, all in integer math. For example, a 1080px
            // screen at density 3 with conNum 3 gives (1080-96-30)*80/106/3 = 240px. conNum has to
            // be at least 1.
            p.height = (DeviceUtils.getScreenSize(outer.fragment.activity!!).x -
                    ToolUtils.dip2px(outer.fragment.activity!!, 32f) -
                    (conNum.element - 1) * ToolUtils.dip2px(outer.fragment.activity!!, 5f)) * 80 / 106 /
                    conNum.element
        }
        holder?.findViewById<View>(R.id.pictureItemIv)?.layoutParams = p
        GlideImageLoader().displayRoundedCornersTransformation(
            outer.fragment.activity!!,
            holder?.findViewById<View>(R.id.pictureItemIv) as ImageView,
            modelItem,
            5f,
            RoundedCornersTransformation.CornerType.ALL
        )
        holder?.findViewById<View>(R.id.pictureItemIv)!!.setOnClickListener {
            // Only the clicked image goes into the SparseArray, keyed by its position, while imgs
            // holds every picture's Uri in list order.
            val original = SparseArray<ImageView>()
            val clickedImage = holder?.findViewById<View>(R.id.pictureItemIv) as ImageView
            original.put(position, clickedImage)
            val imgs = ArrayList<Uri>()
            for (item in pictureList.element!!) {
                imgs.add(Uri.parse(item))
            }
            outer.fragment.iwHelper!!.show(
                clickedImage,
                original,
                imgs
            )
        }
    }

}
