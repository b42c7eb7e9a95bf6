package com.bridalor.ykxtapp.activitys.task

import android.content.Context
import com.bridalor.ykxtapp.entity.RespOssTokenBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

/**
 * The upload credentials for one recording of DoTaskActivity: with code 0 the recording at
 * filePath goes up to OSS.
 */
class OssTokenObserver(private val activity: DoTaskActivity,
                       private val filePath: String,
                       context: Context) : BaseObserver<RespOssTokenBean>(context) {

    override fun onSuccess(t: RespOssTokenBean?) {
        if (t != null && t.code == 0) {
            activity.uploadPhoto(filePath, t.data.accessKeyId, t.data.accessKeySecret, t.data.securityToken, t.data.bucketName)
        }
    }

    override fun onFail(e: ApiException?) {
        activity.toast("获取上传信息失败")
    }
}
