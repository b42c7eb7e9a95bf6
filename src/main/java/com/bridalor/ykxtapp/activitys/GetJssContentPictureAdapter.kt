/*
 * Binds picture URLs as rounded thumbnails whose height comes from the screen width and a shared
 * column count; tapping one hands every picture to the activity's image viewer. conNum and
 * pictureList are Ref holders read at each bind or tap, so changes made through them take effect
 * from then on.
 */
package com.bridalor.ykxtapp.activitys

import android.net.Uri
import android.util.SparseArray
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
import java.util.ArrayList

class GetJssContentPictureAdapter(private val callback:GetJssContentCallback,private val conNum:Ref.IntRef,private val pictureList:Ref.ObjectRef<MutableList<String>?> ,list: MutableCollection<String>,itemLayout: Int,listener: AdapterView.OnItemClickListener?):BaseRecyclerAdapter<String>(list,itemLayout,listener){
    override fun onBindViewHolder(holder: SmartViewHolder?, modelItem: String, position: Int) {
        var params=holder?.findViewById(R.id.pictureItemIv)?.layoutParams
        // Picture width shares the screen width (minus margins and gaps) among conNum columns, at a 106:80 aspect ratio
        params?.height=(((DeviceUtils.getScreenSize(callback.activity).x-ToolUtils.dip2px(callback.activity,32f)-(conNum.element-1)*ToolUtils.dip2px(callback.activity,5f))*80)/106)/conNum.element
        // With a 1080 px screen, 32 dp = 96 px, 5 dp = 15 px and 3 columns, the height above is
        // (1080-96-30)*80/106/3 = 240 px; the width is left to the layout.
        holder?.findViewById(R.id.pictureItemIv)?.layoutParams=params
        GlideImageLoader().displayRoundedCornersTransformation(callback.activity,holder?.findViewById(R.id.pictureItemIv) as ImageView,modelItem,5f, RoundedCornersTransformation.CornerType.ALL)
        holder?.findViewById(R.id.pictureItemIv)!!.setOnClickListener {
            var imageList=ArrayList<Uri>()
            var indexMap=SparseArray<ImageView>()
            val clickedImage=holder?.findViewById(R.id.pictureItemIv) as ImageView
            // Only the tapped view goes into indexMap, keyed by its position, while imageList is
            // rebuilt from all of pictureList on each tap.
            indexMap.put(position,clickedImage)
            for(i in pictureList.element!!){
                imageList.add(Uri.parse(i))
            }
            callback.activity.iwHelper!!.show(clickedImage,indexMap,imageList)
        }
    }
}
