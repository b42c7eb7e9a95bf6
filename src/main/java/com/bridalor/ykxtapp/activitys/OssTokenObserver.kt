package com.bridalor.ykxtapp.activitys

import android.content.Context
import com.bridalor.ykxtapp.entity.RespOssTokenBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class OssTokenObserver<A>(private val activity: A,
                       private val filePath: String,
                       context: Context) : BaseObserver<RespOssTokenBean>(context) where A : BaseActivity, A : OssUploadScreen {
    /**
     * The upload starts only when the token response has code 0. Other codes show a message and close the progress dialog.
     */
    override fun onSuccess(t: RespOssTokenBean?) {
        if (t != null && t.code == 0) {
            activity.uploadPhoto(filePath, t.data.accessKeyId, t.data.accessKeySecret, t.data.securityToken, t.data.bucketName)
        } else {
            activity.toast("获取上传信息失败")
            activity.customeDialog?.dismiss()
        }
    }

    /**
     * The progress dialog is closed here because no upload will follow to close it.
     */
    override fun onFail(e: ApiException?) {
        activity.toast("获取上传信息失败")
        activity.customeDialog?.dismiss()
    }
}
