package com.bridalor.ykxtapp.activitys

import android.content.Context
import com.bridalor.ykxtapp.entity.RespOssTokenBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

/**
 * The upload credentials for InvoiceSignActivity's signature picture: with code 0 the picture goes
 * up (uploadPhoto); otherwise, and on a failure, the wait dialog closes, as no upload follows.
 */
class InvoiceSignOssTokenGetObserver(private val activity: InvoiceSignActivity,
                                     private val filePath: String,
                                     context: Context?) : BaseObserver<RespOssTokenBean>(context) {

    override fun onSuccess(t: RespOssTokenBean?) {
        if (t != null && t.code == 0 && t.data != null) {
            activity.uploadPhoto(filePath, t.data.accessKeyId, t.data.accessKeySecret, t.data.securityToken, t.data.bucketName)
        } else {
            activity.customeDialog?.dismiss()
        }
    }

    override fun onFail(e: ApiException?) {
        activity.toast("获取上传信息失败")
        activity.customeDialog?.dismiss()
    }
}
