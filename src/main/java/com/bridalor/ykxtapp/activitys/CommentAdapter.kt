/*
 * Binds each comment record to a row: avatar, name, praise count, praise icon, content and time.
 * It then attaches two click listeners that call back into the owning SayDetailActivity. The
 * activity is kept as a public property so the listeners can reach it through the adapter.
 */
package com.bridalor.ykxtapp.activitys

import android.widget.AdapterView
import android.widget.ImageView

import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespSayCommentListBean

class CommentAdapter(val activity: SayDetailActivity, collection: MutableCollection<RespSayCommentListBean.Data.Record>,
                     layoutId: Int, listener: AdapterView.OnItemClickListener?) : BaseRecyclerAdapter<RespSayCommentListBean.Data.Record>(collection, layoutId, listener) {
    override fun onBindViewHolder(
        holder: SmartViewHolder?,
        model: RespSayCommentListBean.Data.Record,
        position: Int
    ) {
        // The avatar is drawn circle-cropped, and the cast assumes headerIv is an ImageView in the
        // row layout.
        GlideImageLoader().displayCircleCrop(activity,model.userPhoto,holder?.findViewById(R.id.headerIv) as ImageView)
        holder?.text(R.id.nameTv,model.userName?:"")
        // A missing praise count shows "0", while the other text fields fall back to an empty
        // string.
        holder?.text(R.id.praiseTv,model.numPraiseReal?:"0")
        // Only the exact string "2" selects the checked icon, and any other value, null included,
        // shows the unchecked one.
        if (model.okPraise == "2"){
            holder?.image(R.id.praiseIv,R.drawable.icon_say_comment_praise_check)
        }else{
            holder?.image(R.id.praiseIv,R.drawable.icon_say_comment_praise_un_check)

        }
        holder?.text(R.id.contentTv,model.content?:"")
        holder?.text(R.id.timeTv,model.commentTimeStr?:"")
        // Listeners are created on every bind, so a recycled row always carries the model and
        // position of its current record.
        holder?.findViewById(R.id.praiseLl)!!.setOnClickListener(CommentPraiseClickListener(this@CommentAdapter,holder,model,position))
        holder?.findViewById(R.id.contentTv)!!.setOnClickListener(
            CommentContentClickListener(this@CommentAdapter,model,position)
        )

    }

}
