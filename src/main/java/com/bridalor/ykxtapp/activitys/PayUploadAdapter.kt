/*
 * Shows each image URL as a rounded thumbnail in a payment-upload grid with no delete button.
 * Tapping a thumbnail opens the activity's image viewer helper, iwHelper, over activity.imageList.
 */
package com.bridalor.ykxtapp.activitys

import android.util.SparseArray
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView

import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class PayUploadAdapter(private val activity: OrderDetailActivity,
                              list: Collection<String>?,
                              layoutId: Int,
                              listener: AdapterView.OnItemClickListener?) : BaseRecyclerAdapter<String>(list, layoutId, listener) {
    override fun onBindViewHolder(holder: SmartViewHolder?, model: String?, position: Int) {

        // The radius is 5 and it applies to all four corners. The model string is passed to the
        // loader as is.
        GlideImageLoader().displayRoundedCornersTransformation(activity, holder?.findViewById(R.id.image) as ImageView, model, 5f, RoundedCornersTransformation.CornerType.ALL)
        holder?.findViewById(R.id.deleteIv)!!.visibility = View.GONE
        holder?.findViewById(R.id.imgRl)!!.setOnClickListener {
            val view = holder?.findViewById(R.id.image) as ImageView;
            // Only the tapped ImageView is registered, keyed by its adapter position. For example,
            // tapping item 2 passes {2: that view}.
            val infoSparseArray = SparseArray<ImageView>();
            infoSparseArray.put(position, view);
            // This requires iwHelper and imageList to be set on the activity before any tap,
            // otherwise !! throws.
            activity.iwHelper!!.show(view, infoSparseArray, activity.imageList)
        }
    }
}
