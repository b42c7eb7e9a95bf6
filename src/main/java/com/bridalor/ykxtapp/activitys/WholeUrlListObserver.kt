/*
 * Receives one resolved image URL per response and appends it to the activity's picture lists.
 * After each success it asks OrderDetailActivity.wholeUrl to go on with imgList.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.net.Uri

import com.bridalor.ykxtapp.entity.RespQrCodeBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class WholeUrlListObserver(private val activity: OrderDetailActivity,
                       private val imgList: ArrayList<String>,
                       context: Context?) : BaseObserver<RespQrCodeBean>(context) {

    override fun onFail(e: ApiException?) {
    }

    override fun onSuccess(t: RespQrCodeBean?) {
        if (t != null) {
            if (t.code == 0 && t.data != null) {
                // Both lists grow together, so the string and the Uri for one image share the same
                // index.
                activity.pictureAllList.add(t.data)
                activity.imageList!!.add(Uri.parse(t.data))
                activity.adapter?.refresh(activity.pictureAllList)
                // This observer never removes anything from imgList. The chain stops only when
                // imgList is empty.
                if (imgList.isNotEmpty()) {
                    activity.wholeUrl(imgList[0], imgList)
                }
            } else if (t.message != null) {
                activity.toast(t.message!!)
            }
        }
    }
}
