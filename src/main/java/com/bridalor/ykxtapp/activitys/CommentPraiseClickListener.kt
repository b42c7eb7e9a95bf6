/*
 * Handles a tap on a comment's praise area by hiding the soft keyboard and then toggling the
 * praise through the activity. It removes the praise when okPraise is "2" and adds it otherwise.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespSayCommentListBean
import com.bridalor.ykxtapp.utils.ToolUtils

class CommentPraiseClickListener(
    private val outer: CommentAdapter,
    private val holder: SmartViewHolder?,
    private val model: RespSayCommentListBean.Data.Record,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(it: View) {
        // The row's praiseLl view is what gets passed for hiding the keyboard.
        ToolUtils.HideKeyboard(holder?.findViewById(R.id.praiseLl))
        if (model.okPraise == "2"){
            outer.activity.delJssUserCommentPraise(model,position)
        }else{
            outer.activity.addJssUserCommentPraise(model,position)
        }
    }
}
