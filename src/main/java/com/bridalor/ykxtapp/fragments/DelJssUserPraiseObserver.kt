/*
 * Handles the server reply to withdrawing a praise on one item of sayList. A zero code sets that
 * item's okPraise to "1" and lowers its numPraiseReal string by one, for example "3" to "2". It
 * then asks the adapter to rebind just the praise count and the praise icon of that row, leaving
 * the rest of the row as it is. Otherwise the message, when not blank, is shown as a toast and the
 * list stays the same.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespJsContentRecordBean
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class DelJssUserPraiseObserver(private val fragment: SayLessonFragment,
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
            (fragment.sayList!![position] as RespJsContentRecordBean).okPraise = "1"
            (fragment.sayList!![position] as RespJsContentRecordBean).numPraiseReal =
                ((fragment.sayList!![position] as RespJsContentRecordBean).numPraiseReal!!.toInt() -
                        1).toString()
            fragment.sayAdapter!!.notifyItemChanged(position, R.id.praiseTv)
            fragment.sayAdapter!!.notifyItemChanged(position, R.id.okPraiseIv)
        }
    }

    override fun onFail(e: ApiException) {

    }

}
