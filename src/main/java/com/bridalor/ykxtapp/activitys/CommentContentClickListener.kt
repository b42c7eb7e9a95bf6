/*
 * Handles a tap on a comment's text by asking the activity to show the delete window, but only
 * when the logged-in user's id equals the comment's userId.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.entity.RespSayCommentListBean

class CommentContentClickListener(
    private val outer: CommentAdapter,
    private val model: RespSayCommentListBean.Data.Record,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(it: View) {
        //先判断是否是自己评论的，如果是的话可以弹出删除框
        if (App.instance.user_2!=null){
            if (model.userId == App.instance.user_2!!.id){
                outer.activity.showdelCommentWindow(model.id!!,position)

            }
        }
    }
}
