/*
 * Binds each check-in record into a card row and picks one of three layouts by cardType. Type 1
 * shows the answer, the user's option, and either a video or a text analysis. Type 2 shows
 * previous, next and redo controls. Any other value shows a question title with its options list.
 * Rows are recycled, so each branch sets the visibility of the views it switches, and the shared
 * part after the switch resets the title, star rating, options adapter and click listeners on
 * every bind.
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
import com.bridalor.ykxtapp.entity.CheckInRecordBean
import com.bridalor.ykxtapp.views.StarBar
import com.bridalor.ykxtapp.views.VideoPlayerSmallView
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * The activity is used for image loading, the video player and the nested layout manager; list,
 * layout and click listener go straight to BaseRecyclerAdapter.
 */
open class CardListAdapter(val activity: CardListActivity, list: MutableCollection<CheckInRecordBean.DataBean>?, layoutId: Int, onItemClickListener: AdapterView.OnItemClickListener?) :
    BaseRecyclerAdapter<CheckInRecordBean.DataBean>(list, layoutId, onItemClickListener) {
    override fun onBindViewHolder(holder: SmartViewHolder, model: CheckInRecordBean.DataBean?, position: Int) {
        // model!! makes a null item throw NullPointerException; apply lets the record's fields
        // below be read unqualified.
        model!!.apply {
            when (cardType) {
                1 -> {
                    holder.findViewById(R.id.cardNextLl).visibility = View.GONE
                    holder.findViewById(R.id.objectiveTypeTv).visibility = View.VISIBLE
                    holder.findViewById(R.id.topicTitleTv).visibility = View.GONE
                    holder.findViewById(R.id.optionsRv).visibility = View.GONE

                    holder.findViewById(R.id.cardTypeLl).visibility = View.VISIBLE
                    holder.text(R.id.answerContentTv, answer ?: "")
                    holder.text(R.id.myAnswerContentTv, userOption ?: "")

                    // A non-null, non-empty video URL takes the video path; null or empty falls
                    // back to the text analysis, so the row shows exactly one of the two.
                    if (videoParsingNew != null && videoParsingNew.isNotEmpty()) {
                        holder.findViewById(R.id.videoView).visibility = View.VISIBLE
                        holder.findViewById(R.id.analysisTv).visibility = View.GONE

                        // The blurred cover is loaded only when videoImg is non-null.
                        videoImg?.apply {
                            GlideImageLoader().displayBlurTransformation(activity, holder.findViewById(R.id.videoBgIv) as ImageView, this, 5f, RoundedCornersTransformation.CornerType.ALL)
                        }

                        (holder.findViewById(R.id.txCloudVideoView) as VideoPlayerSmallView).initVodPlayer(activity, videoParsingNew, false)
                    } else {
                        holder.findViewById(R.id.videoView).visibility = View.GONE
                        holder.findViewById(R.id.analysisTv).visibility = View.VISIBLE

                        holder.text(R.id.analysisTv, parsing ?: "")
                    }
                }
                2 -> {
                    holder.findViewById(R.id.cardTypeLl).visibility = View.GONE

                    holder.findViewById(R.id.cardNextLl).visibility = View.VISIBLE
                    // A nextId of null or "0" means there is no following card, so the redo
                    // control replaces the next control; for example nextId "12" shows nextLl and
                    // hides reDoLl.
                    if (nextId != null && nextId != "0") {
                        holder.findViewById(R.id.nextLl).visibility = View.VISIBLE
                        holder.findViewById(R.id.reDoLl).visibility = View.GONE
                    } else {
                        holder.findViewById(R.id.nextLl).visibility = View.GONE
                        holder.findViewById(R.id.reDoLl).visibility = View.VISIBLE
                    }
                    // previousId follows the same null-or-"0" rule, but nothing replaces the
                    // previous control when it is hidden.
                    if (previousId != null && previousId != "0" ) {
                        holder.findViewById(R.id.previousLl).visibility = View.VISIBLE
                    } else {
                        holder.findViewById(R.id.previousLl).visibility = View.GONE
                    }
                }
                else -> {
                    // Any cardType other than 1 or 2 lands here and hides the analysis, video and
                    // navigation views that a type 1 or 2 card may have shown on this recycled
                    // row.
                    holder.findViewById(R.id.cardTypeLl).visibility = View.VISIBLE
                    holder.findViewById(R.id.objectiveTypeTv).visibility = View.GONE

                    holder.findViewById(R.id.topicTitleTv).visibility = View.VISIBLE
                    holder.findViewById(R.id.optionsRv).visibility = View.VISIBLE

                    holder.findViewById(R.id.analysisTv).visibility = View.GONE
                    holder.findViewById(R.id.videoView).visibility = View.GONE

                    holder.findViewById(R.id.cardNextLl).visibility = View.GONE
                }
            }
            (holder.findViewById(R.id.starBar) as StarBar).setIntegerMark(true)
            (holder.findViewById(R.id.starBar) as StarBar).setClickAble(false)
            holder.text(R.id.topicTitleTv, title ?: "")
            // important sets both the star mark and the hint; null gives a zero mark and an empty
            // hint, while values outside 0 to 5 set the stars but leave the hint text unchanged.
            if (important != null) {
                (holder.findViewById(R.id.starBar) as StarBar).setStarMark(important.toFloat())
                // Hint text shown next to the importance stars
                when (important) {
                    1 -> {
                        holder.text(R.id.starContentTv, "(这是一道送分题！)")
                    }
                    2 -> {
                        holder.text(R.id.starContentTv, "(记住了就比别人多得分！)")
                    }
                    3 -> {
                        holder.text(R.id.starContentTv, "(常年混迹考场！)")
                    }
                    4 -> {
                        holder.text(R.id.starContentTv, "(很重要x3！)")
                    }
                    5 -> {
                        holder.text(R.id.starContentTv, "(敲黑板，必须牢记！)")
                    }
                    0 -> {
                        holder.text(R.id.starContentTv, "")
                    }
                }
            } else {
                (holder.findViewById(R.id.starBar) as StarBar).setStarMark(0f)
                holder.text(R.id.starContentTv, "")
            }
            // The inner list gets a new LinearLayoutManager and OptionAdapter on every bind, with
            // nested scrolling disabled; without options its adapter is cleared so a recycled row
            // shows no earlier options.
            if (topicOptions != null && topicOptions.isNotEmpty()) {
                (holder.findViewById(R.id.optionsRv) as RecyclerView).layoutManager = LinearLayoutManager(activity)
                (holder.findViewById(R.id.optionsRv) as RecyclerView).isNestedScrollingEnabled = false
                (holder.findViewById(R.id.optionsRv) as RecyclerView).adapter = OptionAdapter(this@CardListAdapter, model, position, topicOptions, R.layout.item_card_topic_answer, null)
            } else {
                (holder.findViewById(R.id.optionsRv) as RecyclerView).adapter = null
            }
            // Listeners are attached on every bind whether or not their controls are visible;
            // previous and next also receive the model, while redo and finish receive only this
            // adapter.
            holder.findViewById(R.id.previousLl).setOnClickListener(PreviousPeriodClickListener(this@CardListAdapter, model))
            holder.findViewById(R.id.nextLl).setOnClickListener(NextPeriodClickListener(this@CardListAdapter, model))
            holder.findViewById(R.id.reDoLl).setOnClickListener(ExamListClickListener(this@CardListAdapter))
            holder.findViewById(R.id.endLl).setOnClickListener(FinishClickListener(this@CardListAdapter))
        }
    }
}
