package com.bridalor.ykxtapp.fragments

import android.widget.AdapterView
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder

/**
 * The answer pictures' adapter of MockNewQuestionItemFragment: like MockExamFragment's, its rows
 * show the item layout as inflated.
 */
internal fun createPictureAdapter(fragment: MockNewQuestionItemFragment, list: List<String>, layoutId: Int,
                                  listener: AdapterView.OnItemClickListener?): BaseRecyclerAdapter<String> =
    object : BaseRecyclerAdapter<String>(list, layoutId, listener) {
        override fun onBindViewHolder(holder: SmartViewHolder?, model: String?, position: Int) {
        }
    }
