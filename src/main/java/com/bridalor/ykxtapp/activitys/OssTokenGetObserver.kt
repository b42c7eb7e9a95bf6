package com.bridalor.ykxtapp.activitys

import android.content.Context
import com.bridalor.ykxtapp.entity.RespOssTokenBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

/**
 * The upload credentials for a photo sent in AskQuestionActivity's chat: with code 0 the photo
 * goes up (uploadPhoto) with its size (specs, "W*H"); a failure closes the wait dialog, as no
 * upload follows to close it.
 */
class OssTokenGetObserver(private val activity: AskQuestionActivity,
                          private val filePath: String,
                          private val specs: String,
                          context: Context?) : BaseObserver<RespOssTokenBean>(context) {

    override fun onSuccess(t: RespOssTokenBean?) {
        if (t != null && t.code == 0 && t.data != null) {
            activity.uploadPhoto(filePath, t.data.accessKeyId, t.data.accessKeySecret, t.data.securityToken, t.data.bucketName, specs)
        } else {
            activity.customeDialog?.dismiss()
        }
    }

    override fun onFail(e: ApiException?) {
        activity.toast("获取上传信息失败")
        activity.customeDialog?.dismiss()
    }
}
