/*
 * Applies the result of a request that toggles the order state of a public course. On code 0 it
 * flips isOrderFlag of the item at position in the fragment's publicList, adjusts that item's
 * buyers count and refreshes its row through publicAdapter. When beginDate is given, it also shows
 * a PublicToastFragment with that date. A non-zero code that comes with a message is shown as a
 * toast.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context

import com.bridalor.TVideos.fragments.dialog.PublicToastFragment
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class OrderPcourseObserver(
    private val fragment: MainFragment,
    private val position: Int,
    private val beginDate: String?,
    context: Context?
) : BaseObserver<RespBaseInfo>(context) {
    override fun onSuccess(t: RespBaseInfo?) {
        if (t != null) {
            if (t.code == 0) {
                // publicList and publicAdapter must be non-null here, or the !! throws. The new
                // state is derived by flipping the local flag, not by reading it from the
                // response.
                fragment.publicList!![position].isOrderFlag = !fragment.publicList!![position].isOrderFlag
                if (fragment.publicList!![position].isOrderFlag) {
                    fragment.publicList!![position].buyers = fragment.publicList!![position].buyers + 1
                } else {
                    // The count never drops below zero: on cancel, buyers 0 stays 0, while 3
                    // becomes 2.
                    if (fragment.publicList!![position].buyers > 0) {
                        fragment.publicList!![position].buyers = fragment.publicList!![position].buyers - 1
                    }
                }
                fragment.publicAdapter!!.notifyItemChanged(position)
                if (!beginDate.isNullOrEmpty()) {
                    val tipsFr = PublicToastFragment().newInstance(beginDate)
                    tipsFr.show(fragment.childFragmentManager, "PublicToastFragment")
                }

            } else if (t.message != null) {
                ToastUtil.showShort(fragment.activity, t.message)
            }
        }
    }

    /**
     * A failed request leaves the item and its count unchanged and shows nothing.
     */
    override fun onFail(e: ApiException?) {
    }

}
