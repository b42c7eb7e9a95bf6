/*
 * Applies the result of adding a praise to one comment: on code 0 it marks the record praised,
 * raises its count and redraws only that row; otherwise it toasts any non-blank server message.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespSayCommentListBean
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class AddJssUserCommentPraiseObserver(private val activity:SayDetailActivity,private val model:RespSayCommentListBean.Data.Record,private val position:Int,context: Context):BaseObserver<RespBaseInfo>(context){

    override fun onSuccess(t: RespBaseInfo?) {
        if(t!=null&&t.code==0){
            model.okPraise="2"
            // The count is stored as text, so "4" is parsed, incremented and written back as "5".
            model.numPraiseReal=(model.numPraiseReal!!.toInt()+1).toString()
            activity.sayCommentAdapter!!.notifyItemChanged(position)
        }else{
            if(!t?.message.isNullOrBlank()){
                ToastUtil.showShort(activity,t?.message)
            }
        }
    }

    override fun onFail(e: ApiException) {

    }

}
