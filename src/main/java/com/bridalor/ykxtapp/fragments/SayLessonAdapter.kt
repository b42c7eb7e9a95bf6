/*
 * Binds each RespJsContentRecordBean post into a recycled feed row from the SayRecyclerAdapter
 * base, choosing the media block from the record's type string. A full bind, with empty payloads,
 * first hides every media view. It then shows the image, video or text-plus-picture-grid block,
 * builds the tag list and wires click listeners that receive this adapter, the model and the
 * position. A bind with payloads only rewrites the collect, comment and praise state, so notifying
 * an item with any payload gives a light refresh of those counters. The fragment supplies the
 * activity context and a shared grid divider decoration.
 */
package com.bridalor.ykxtapp.fragments

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import vellador.zhixing.com.vellador.utils.DeviceUtils

import com.bumptech.glide.Glide
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.SayRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespJsContentRecordBean
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.views.FlowLayoutManager
import com.bridalor.ykxtapp.views.QFolderTextView
import com.bridalor.ykxtapp.views.jzPlayer.JZMediaAliyun
import com.bridalor.ykxtapp.views.jzPlayer.JzPlayer

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * mFragment.activity is dereferenced with !! throughout binding, so binding a row while the
 * fragment has no activity throws.
 */
class SayLessonAdapter(var mFragment: SayLessonFragment, data: MutableCollection<RespJsContentRecordBean>?, layoutId: Int, listener: AdapterView.OnItemClickListener?)
    : SayRecyclerAdapter<RespJsContentRecordBean>(data, layoutId, listener) {
    /**
     * Any non-empty payload list takes the partial branch; the payload contents themselves are
     * never inspected.
     */
    override fun onBindViewHolder(holder: SmartViewHolder?, model: RespJsContentRecordBean?, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            // Only the first row shows topView, and the else branch hides it so a recycled former
            // first row does not keep it.
            if (position == 0) {
                holder?.findViewById<View>(R.id.topView)!!.visibility = View.VISIBLE
            } else {
                holder?.findViewById<View>(R.id.topView)!!.visibility = View.GONE
            }
            // Rows are recycled, so all four media views are reset to GONE before the type branch
            // reopens one of them. Without this, a row that held a video could keep videoRl
            // visible when rebound to an image post.
            holder?.findViewById<View>(R.id.imageIv)!!.visibility = View.GONE
            holder?.findViewById<View>(R.id.pictureRv)!!.visibility = View.GONE
            holder?.findViewById<View>(R.id.contentTv)!!.visibility = View.GONE
            holder?.findViewById<View>(R.id.videoRl)!!.visibility = View.GONE
            GlideImageLoader().displayCircleCrop(mFragment.activity!!, model!!.authorPhoto, holder?.findViewById<android.widget.ImageView>(R.id.headIv)!!)
            // A null field is written as an empty string so a recycled row never keeps the
            // previous post's text.
            holder?.text(R.id.nameTv, if (model.authorName != null) model.authorName else "")
            holder?.text(R.id.timeTv, if (model.publishTimeStr != null) model.publishTimeStr else "")
            holder?.text(R.id.titleTv, if (model.title != null) model.title else "")
            // Type "1" shows only the cover as one image with 5f rounded corners on every side.
            if (model.type == "1") {
                holder?.findViewById<View>(R.id.imageIv)!!.visibility = View.VISIBLE
                GlideImageLoader().displayRoundedCornersTransformation(mFragment.activity!!, holder?.findViewById<android.widget.ImageView>(R.id.imageIv)!!
                        , model.cover, 5f, RoundedCornersTransformation.CornerType.ALL)
            } else if (model.type == "2") {
                holder.findViewById<View>(R.id.videoRl)!!.visibility = View.VISIBLE
                // Both dimensions default to 1, so a record with neither value counts as square
                // and takes the portrait branch.
                var videoHeight = 1
                var videoWidth = 1
                if (!model.videoHeight.isNullOrBlank()) {
                    // Dimensions may arrive as decimal strings: "720.0" goes through toFloat and
                    // toInt to 720, while "720" parses directly.
                    videoHeight = if (model.videoHeight.contains("."))
                        model.videoHeight.toFloat().toInt() else model.videoHeight.toInt()
                }
                if (!model.videoWidth.isNullOrBlank()) {
                    videoWidth = if (model.videoWidth.contains("."))
                        model.videoWidth.toFloat().toInt() else model.videoWidth.toInt()
                }
                // portrait videos get a fixed height, landscape ones fill the width
                val orientedDirection = if (videoHeight >= videoWidth) {
                    // Portrait or square gets a fixed 338dp height and a proportional width. For a
                    // 720x1280 video at density 2, the height is 676px and the width is
                    // 720*676/1280 = 380px. Multiplying before dividing keeps the integer result
                    // close.
                    val p = holder?.findViewById<View>(R.id.videoRl)?.layoutParams
                    p?.height = ToolUtils.dip2px(mFragment.activity!!, 338f)
                    p?.width = videoWidth * ToolUtils.dip2px(mFragment.activity!!, 338f) / videoHeight
                    holder?.findViewById<View>(R.id.videoRl)?.layoutParams = p
                    // The branch yields 0 for portrait and 1 for landscape, and setUp receives it
                    // as its last argument.
                    0
                } else {
                    val p = holder?.findViewById<View>(R.id.videoRl)?.layoutParams
                    p?.width = ViewGroup.LayoutParams.MATCH_PARENT
                    // Landscape fills the width and scales the height to the screen width minus
                    // 32dp. On a 1080px screen at density 3 that width is 984px, so a 1920x1080
                    // video gets 1080*984/1920 = 553px.
                    p?.height = videoHeight * (DeviceUtils.getScreenSize(mFragment.activity!!).x
                            - ToolUtils.dip2px(mFragment.activity!!, 32f)) / videoWidth
                    holder?.findViewById<View>(R.id.videoRl)?.layoutParams = p
                    1
                }
                // The host prefix of videoParsingNew is rewritten before the URL reaches the
                // player with the JZMediaAliyun engine. videoTime is parsed with toLong, which
                // throws on a blank or decimal string, and multiplied by 1000.
                holder.findViewById<JzPlayer>(R.id.jzPlayer)!!.setUp(model.videoParsingNew.replace("https://YOUR_VOD_APP_ID.vod2.myqcloud.com","http://media.example")
                        , "", 0, JZMediaAliyun::class.java, model.videoTime.toLong() * 1000, orientedDirection)
                Glide.with(holder.findViewById<JzPlayer>(R.id.jzPlayer)!!.context).load(model.videoImg).into(holder.findViewById<JzPlayer>(R.id.jzPlayer)!!.posterImageView)
            } else if (model.type == "3") {
                // Type "3" shows optional folded text and an optional picture grid built from the
                // cover field.
                if (model.content.isNullOrBlank()) {
                    holder?.findViewById<View>(R.id.contentTv)!!.visibility = View.GONE
                } else {
                    holder?.findViewById<View>(R.id.contentTv)!!.visibility = View.VISIBLE
                    holder?.findViewById<QFolderTextView>(R.id.contentTv)!!.setText(model.content)
                    // The text folds after six lines, ending with the ellipsis and a blue unfold
                    // label.
                    holder?.findViewById<QFolderTextView>(R.id.contentTv)!!.setFoldLine(6)
                    holder?.findViewById<QFolderTextView>(R.id.contentTv)!!.setEllipsize("...")
                    holder?.findViewById<QFolderTextView>(R.id.contentTv)!!.setUnfoldText(" 查看更多>")
                    holder?.findViewById<QFolderTextView>(R.id.contentTv)!!.setFoldColor(Color.parseColor("#1890F6"))
                }
                if (model.cover.isNullOrBlank()) {
                    holder?.findViewById<View>(R.id.imageIv)!!.visibility = View.GONE
                    holder?.findViewById<View>(R.id.pictureRv)!!.visibility = View.GONE
                } else {
                    holder?.findViewById<View>(R.id.pictureRv)!!.visibility = View.VISIBLE
                    val data1 = ArrayList<String>()
                    // cover holds comma-separated image addresses. "a,b,c" yields three entries
                    // and a 3-column grid, while one or two entries use 2 columns.
                    if (model.cover.contains(","))
                        data1.addAll(model.cover.split(",")) else data1.add(model.cover)
                    var conNum = 2
                    if (data1.size > 2) {
                        conNum = 3
                    }
                    // The decoration is one instance owned by the fragment. Removing it before
                    // adding it again stops rebinding from stacking its offsets on the same
                    // RecyclerView.
                    holder?.findViewById<RecyclerView>(R.id.pictureRv)!!.removeItemDecoration(mFragment.dividerGridItemDecoration!!)
                    holder?.findViewById<RecyclerView>(R.id.pictureRv)!!.addItemDecoration(mFragment.dividerGridItemDecoration!!)
                    // A fresh layout manager and PictureGridAdapter are built on every full bind,
                    // and the column count is passed to both so they agree.
                    holder.findViewById<RecyclerView>(R.id.pictureRv)!!.layoutManager = GridLayoutManager(mFragment.activity!!,
                            conNum)
                    holder.findViewById<RecyclerView>(R.id.pictureRv)!!.adapter = PictureGridAdapter(this
                            , conNum, data1, data1, R.layout.item_say_picture, null)
                }
            }
            // Labels follow the same comma split as covers and are laid out as wrapping chips by
            // FlowLayoutManager.
            if (model.jssLabelNames.isNullOrBlank()) {
                holder?.findViewById<View>(R.id.tagRv)!!.visibility = View.GONE
            } else {
                holder?.findViewById<View>(R.id.tagRv)!!.visibility = View.VISIBLE
                val data1 = ArrayList<String>()
                if (model.jssLabelNames.contains(","))
                    data1.addAll(model.jssLabelNames.split(",")) else data1.add(model.jssLabelNames)
                val flowLayoutManager = FlowLayoutManager()
                holder?.findViewById<RecyclerView>(R.id.tagRv)!!.layoutManager = flowLayoutManager
                holder?.findViewById<RecyclerView>(R.id.tagRv)!!.adapter = TagAdapter(data1, data1, R.layout.item_say_tag, null)
            }
            // Only the string "2" marks a post as collected; null or any other value shows the
            // uncollected state.
            if (model.okCollection != null && model.okCollection == "2") {
                holder?.image(R.id.collectIv, R.drawable.icon_collect_say_check)
                holder?.text(R.id.collectTv, "已收藏")
            } else {
                holder?.image(R.id.collectIv, R.drawable.icon_collect_say_un_check)
                holder?.text(R.id.collectTv, "收藏")
            }
            holder?.image(R.id.commentIv, R.drawable.icon_say_comment)
            holder?.text(R.id.commentTv, model.numComment)
            if (model.okPraise != null && model.okPraise == "2") {
                holder?.image(R.id.praiseIv, R.drawable.icon_say_praise_check)
            } else {
                holder?.image(R.id.praiseIv, R.drawable.icon_say_praise_un_check)
            }
            holder?.text(R.id.praiseTv, model.numPraiseReal)
            // Listeners are rebuilt on every full bind so they capture this row's current model
            // and position rather than a recycled row's.
            holder?.findViewById<View>(R.id.collectRl)!!
                    .setOnClickListener(CollectClickListener(this, model, position))
            // A view keeps a single click listener, so the CommentClickListener set below replaces
            // this EmptyClickListener.
            holder.findViewById<View>(R.id.commentRl)!!.setOnClickListener(EmptyClickListener)
            holder.findViewById<View>(R.id.praiseLl)!!.setOnClickListener(PraiseClickListener(this, model, position))
            holder.findViewById<View>(R.id.itemLl)!!.setOnClickListener(SayLessonDetailClickListener(model))
            // contentTv gets its own listener, so a tap on the folded text is handled apart from a
            // tap on itemLl.
            holder.findViewById<View>(R.id.contentTv)!!.setOnClickListener(SayLessonDetailTypeThreeClickListener(model))
            holder.findViewById<View>(R.id.commentRl)!!.setOnClickListener(CommentClickListener(this, model))
        } else {
            // partial refresh: only the collect, comment and praise state
            if (model!!.okCollection != null && model.okCollection == "2") {
                // This branch must match the counter and icon logic of the full bind, or a partial
                // refresh would show a different state than a full one.
                holder?.image(R.id.collectIv, R.drawable.icon_collect_say_check)
                holder?.text(R.id.collectTv, "已收藏")
            } else {
                holder?.image(R.id.collectIv, R.drawable.icon_collect_say_un_check)
                holder?.text(R.id.collectTv, "收藏")
            }
            holder?.image(R.id.commentIv, R.drawable.icon_say_comment)
            holder?.text(R.id.commentTv, model.numComment)
            if (model.okPraise != null && model.okPraise == "2") {
                holder?.image(R.id.praiseIv, R.drawable.icon_say_praise_check)
            } else {
                holder?.image(R.id.praiseIv, R.drawable.icon_say_praise_un_check)
            }
            // numPraiseReal is written as given, with no null fallback, unlike the name, time and
            // title fields.
            holder?.text(R.id.praiseTv, model.numPraiseReal)
        }
    }
}
