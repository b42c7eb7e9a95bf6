/*
 * Adapter for an item's tag list that shows each tag string in the tagTv view with a "#" in front.
 */
package com.bridalor.ykxtapp.fragments

import android.widget.AdapterView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import kotlin.jvm.internal.Ref

class TagRecyclerAdapter(private val tagList: Ref.ObjectRef<List<String>>,
                         items: Collection<String>,
                         layoutRes: Int,
                         listener: AdapterView.OnItemClickListener)
    : BaseRecyclerAdapter<String>(items, layoutRes, listener) {

    override fun onBindViewHolder(holder: SmartViewHolder, model: String?, position: Int) {
        // The string template does no null check, so a null model is shown as "#null".
        holder.text(R.id.tagTv, "#$model")
    }

}
