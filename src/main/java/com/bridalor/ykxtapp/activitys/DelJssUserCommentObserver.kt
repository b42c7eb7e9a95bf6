/*
 * Applies the result of deleting one comment: on code 0 it removes the entry at position from the
 * activity's list, passes the list back to the adapter and recounts the total; otherwise it toasts
 * any non-blank server message.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class DelJssUserCommentObserver(private val activity:SayDetailActivity,private val position:Int,context:Context): BaseObserver<RespBaseInfo>(context){
    override fun onSuccess(t: RespBaseInfo?) {
        if(t!=null&&t.code==0){
            // position must still be a valid index into sayCommentList when the reply arrives.
            if(activity.sayCommentList!![position]!=null){
                activity.sayCommentList!!.removeAt(position)
                activity.sayCommentAdapter!!.refresh(activity.sayCommentList)
                activity.getCommentTotal()
            }
        }else{
            if(!t?.message.isNullOrBlank()){
                ToastUtil.showShort(activity,t?.message)
            }
        }
    }

    override fun onFail(e: ApiException) {

    }

}
