/*
 * Binds exam-card rows in a RecyclerView list, switching each row between a question layout and an
 * answer-review layout according to the card type. In the review layout it shows either a text
 * explanation or a video player with a blurred cover image. Every row also gets a star rating and
 * a caption taken from the card's importance value. A nested list of answer options is built for
 * each card whose option list is non-empty.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.CardExamBean
import com.bridalor.ykxtapp.views.StarBar
import com.bridalor.ykxtapp.views.VideoPlayerSmallView
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * The activity serves as the context for image loading, the video player and the nested list's
 * layout manager.
 */
class CardExamAdapter(private val activity: DoCardActivity, data: MutableCollection<CardExamBean.DataBean>, layoutId: Int, listener: AdapterView.OnItemClickListener?) : BaseRecyclerAdapter<CardExamBean.DataBean>(data, layoutId, listener) {
    /**
     * The holder and model are unwrapped with !!, so both must be non-null. Both branches set the
     * visibility of every toggled view because RecyclerView reuses holders, and a reused row would
     * otherwise keep another card's state.
     */
    override fun onBindViewHolder(holder: SmartViewHolder?, model: CardExamBean.DataBean?, position: Int) {
        // Card type 0 shows the options list; other types show answer, user option and parsing
        if (model!!.cardType == 0) {
            holder?.findViewById<View>(R.id.yuyinRl)!!.visibility = View.GONE
            holder?.findViewById<View>(R.id.title_tv)!!.visibility = View.VISIBLE
            holder?.findViewById<View>(R.id.optionsRv)!!.visibility = View.VISIBLE

            holder?.findViewById<View>(R.id.parsing_tv)!!.visibility = View.GONE
            holder?.findViewById<View>(R.id.videoRl)!!.visibility = View.GONE
        } else {
            holder?.findViewById<View>(R.id.yuyinRl)!!.visibility = View.VISIBLE
            holder?.findViewById<View>(R.id.title_tv)!!.visibility = View.GONE
            holder?.findViewById<View>(R.id.optionsRv)!!.visibility = View.GONE


            holder?.text(R.id.yueduNeirTv, model.answer ?: "")
            holder?.text(R.id.yueduTv, model.userOption ?: "")

            // A null or empty video link falls back to the text explanation. For example,
            // videoParsingNew = "" shows parsing_tv with model.parsing and hides videoRl.
            if (model.videoParsingNew.isNullOrEmpty()) {
                holder?.findViewById<View>(R.id.videoRl)!!.visibility = View.GONE
                holder?.findViewById<View>(R.id.parsing_tv)!!.visibility = View.VISIBLE
                holder!!.text(R.id.parsing_tv, model.parsing ?: "")
            } else {
                holder?.findViewById<View>(R.id.videoRl)!!.visibility = View.VISIBLE
                holder?.findViewById<View>(R.id.parsing_tv)!!.visibility = View.GONE
                // The blurred cover is loaded only when videoImg is non-null, with a blur value of
                // 5.0f and all corners rounded.
                if (model.videoImg != null) {
                    GlideImageLoader().displayBlurTransformation(
                        activity,
                        holder!!.findViewById<View>(R.id.videoBgIv) as ImageView,
                        model.videoImg!!,
                        5.0f,
                        RoundedCornersTransformation.CornerType.ALL
                    )
                }
                (holder?.findViewById<View>(R.id.txCloudVideoView) as VideoPlayerSmallView).initVodPlayer(
                    activity,
                    model.videoParsingNew,
                    false
                )
            }
        }

        (holder?.findViewById<View>(R.id.starBar) as StarBar).setIntegerMark(true)
        (holder?.findViewById<View>(R.id.starBar) as StarBar).setClickAble(false)
        // The title is set for every card type, even when title_tv is hidden.
        holder?.text(R.id.title_tv, model.title ?: "")
        (holder?.findViewById<View>(R.id.starBar) as StarBar).setStarMark(model.important.toFloat())
        // Only importance values 0 through 5 set a caption here. For example, 0 clears the caption
        // to an empty string.
        when (model.important) {
            5 -> {
                holder?.text(R.id.starContentTv, "(敲黑板，必须牢记！)")
            }
            4 -> {
                holder?.text(R.id.starContentTv, "(很重要x3！)")
            }
            3 -> {
                holder?.text(R.id.starContentTv, "(常年混迹考场！)")
            }
            2 -> {
                holder?.text(R.id.starContentTv, "(记住了就比别人多得分！)")
            }
            1 -> {
                holder?.text(R.id.starContentTv, "(这是一道送分题！)")
            }
            0 -> {
                holder?.text(R.id.starContentTv, "")
            }

        }

        // The options adapter receives this outer adapter and the model. Nested scrolling is
        // turned off so the inner list sizes inside the row instead of scrolling on its own. The
        // adapter is attached for every card type, including types where optionsRv is hidden.
        model.topicOptions?.let {
            if (!it.isNullOrEmpty()) {
                (holder?.findViewById<View>(R.id.optionsRv) as RecyclerView).layoutManager = LinearLayoutManager(activity)
                (holder?.findViewById<View>(R.id.optionsRv) as RecyclerView).isNestedScrollingEnabled = false
                (holder?.findViewById<View>(R.id.optionsRv) as RecyclerView).adapter = TopicAnswerAdapter(this, model, it, R.layout.item_card_topic_answer, null)
            }
        }

    }
}
