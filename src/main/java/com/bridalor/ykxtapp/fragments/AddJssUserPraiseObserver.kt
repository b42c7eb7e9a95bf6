/*
 * Handles the server reply to a praise request for one item in the fragment's sayList. On a zero
 * code, the item at the stored position gets okPraise "2" and its numPraiseReal string goes up by
 * one, for example "3" becomes "4". Any other reply leaves the list as it is and shows the server
 * message as a toast when the message is not blank.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespJsContentRecordBean
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class AddJssUserPraiseObserver(private val fragment: SayLessonFragment,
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
            (fragment.sayList!![position] as RespJsContentRecordBean).okPraise = "2"
            (fragment.sayList!![position] as RespJsContentRecordBean).numPraiseReal =
                ((fragment.sayList!![position] as RespJsContentRecordBean).numPraiseReal!!.toInt() +
                        1).toString()
            // Passing a view id as the payload lets the adapter rebind only the praise count and
            // the praise icon of this row.
            fragment.sayAdapter!!.notifyItemChanged(position, R.id.praiseTv)
            fragment.sayAdapter!!.notifyItemChanged(position, R.id.okPraiseIv)
        }
    }

    override fun onFail(e: ApiException) {

    }

}
