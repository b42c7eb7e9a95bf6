/*
 * Toggles a like on one record: when okPraise is "2" the owner's fragment removes the like,
 * otherwise it adds it, passing the list position along.
 */
package com.bridalor.ykxtapp.fragments

import android.view.View

import com.bridalor.ykxtapp.entity.RespJsContentRecordBean

/**
 *  Description :点赞点击
 */
class SayLessonPraiseClickListener(owner: SayLessonInitView1, model: RespJsContentRecordBean, private val position: Int) : View.OnClickListener {
    private val fragment = owner.fragment
    private val model = model

    override fun onClick(v: View?) {
        // A null okPraise fails the check, so it counts as not liked and leads to an add.
        if (model.okPraise != null && model.okPraise.equals("2")) {
            fragment.delJssUserPraise(model.id, position)
        }else{
            fragment.addJssUserPraise(model.id, position)
        }
    }
}
