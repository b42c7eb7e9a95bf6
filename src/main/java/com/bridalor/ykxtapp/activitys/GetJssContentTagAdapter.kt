/*
 * Binds each topic tag into a row's topicNameTv with a "#" in front, so "travel" shows as
 * "#travel"; rows come from the list given to BaseRecyclerAdapter.
 */
package com.bridalor.ykxtapp.activitys

import android.widget.AdapterView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import kotlin.jvm.internal.Ref

class GetJssContentTagAdapter(private val tagList:Ref.ObjectRef<MutableList<String>?>,list: MutableCollection<String>,itemLayout: Int,listener: AdapterView.OnItemClickListener?):BaseRecyclerAdapter<String>(list,itemLayout,listener){
    override fun onBindViewHolder(holder: SmartViewHolder, model: String, position: Int) {
        holder.text(R.id.topicNameTv,"#"+model)
    }

}
