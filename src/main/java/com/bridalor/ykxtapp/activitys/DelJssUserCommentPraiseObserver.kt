/*
 * Undoes AddJssUserCommentPraiseObserver's change after a praise is withdrawn: on code 0 it sets
 * okPraise back to "1", lowers the count and redraws only that row; otherwise it toasts any
 * non-blank server message.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespSayCommentListBean
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class DelJssUserCommentPraiseObserver(private val activity:SayDetailActivity,private val model: RespSayCommentListBean.Data.Record,private val position:Int,context: Context): BaseObserver<RespBaseInfo>(context){
    override fun onSuccess(t: RespBaseInfo?) {
        if(t!=null&&t.code==0){
            model.okPraise="1"
            // The count is stored as text, so "5" is parsed, decremented and written back as "4".
            model.numPraiseReal=(model.numPraiseReal!!.toInt()-1).toString()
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
