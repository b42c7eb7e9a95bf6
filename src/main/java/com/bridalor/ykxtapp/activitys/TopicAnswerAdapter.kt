/*
 * Fills each recycled option row from one TopicOptionsBean: the base adapter supplies the row and
 * the item, and this bind sets the two texts and which of the two option views shows.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.AdapterView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.CardExamBean

/**
 * The option rows of today's question on a DoCardActivity card: the option letter and its text.
 */
class TopicAnswerAdapter(private val examAdapter: CardExamAdapter,
                         private val model: CardExamBean.DataBean,
                         data: Collection<CardExamBean.DataBean.TopicOptionsBean>,
                         layoutId: Int,
                         listener: AdapterView.OnItemClickListener?) :
    BaseRecyclerAdapter<CardExamBean.DataBean.TopicOptionsBean>(data, layoutId, listener) {

    /**
     * holder must be non-null, since the !! throws otherwise; a null item still binds, with both
     * texts left empty.
     */
    override fun onBindViewHolder(holder: SmartViewHolder?, modelItem: CardExamBean.DataBean.TopicOptionsBean?, position: Int) {
        // Each bind resets both visibilities, so a recycled row always shows the text view and
        // hides optionIv.
        holder!!.findViewById(R.id.optionsTv).visibility = View.VISIBLE
        holder.findViewById(R.id.optionIv).visibility = View.GONE
        holder.text(R.id.optionsTv, modelItem?.optionName ?: "")
        holder.text(R.id.optionDesTv, modelItem?.optionDescribe ?: "")
    }
}
