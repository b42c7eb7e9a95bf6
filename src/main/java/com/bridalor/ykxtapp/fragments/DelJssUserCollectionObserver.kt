/*
 * Handles the server reply to removing one item of sayList from the user's collection. When the
 * code is 0, the item at the stored position gets okCollection "1" and its numCollectionReal
 * string drops by one, for example "5" becomes "4". Then only the collect title view and the
 * collect count view of that row are rebound. A null reply or a nonzero code changes nothing and
 * shows the server message when it is not blank.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespJsContentRecordBean
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class DelJssUserCollectionObserver(private val fragment: SayLessonFragment,
                                   private val position: Int,
                                   context: Context?) : BaseObserver<RespBaseInfo>(context) {

    override fun onSuccess(t: RespBaseInfo?) {
        if (t == null || t.code != 0) {
            if (!t?.message.isNullOrBlank()) {
                ToastUtil.showShort(fragment.activity!!, t?.message ?: "")
            }
            return
        }
        if (fragment.sayList != null && fragment.sayList!![position] != null) {
            (fragment.sayList!![position] as RespJsContentRecordBean).okCollection = "1"
            (fragment.sayList!![position] as RespJsContentRecordBean).numCollectionReal =
                ((fragment.sayList!![position] as RespJsContentRecordBean).numCollectionReal!!.toInt() -
                        1).toString()
            fragment.sayAdapter!!.notifyItemChanged(position, R.id.collectTitleTv)
            fragment.sayAdapter!!.notifyItemChanged(position, R.id.collectTv)
        }
    }

    override fun onFail(e: ApiException) {

    }

}
