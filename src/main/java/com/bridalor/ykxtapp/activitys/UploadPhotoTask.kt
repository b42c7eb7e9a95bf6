package com.bridalor.ykxtapp.activitys

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

/**
 * Uploads one photo of AskQuestionActivity's chat to OSS with the short-lived STS credentials,
 * under "android/ask/" plus the file's name, then sends its URL as a photo message (msgType "2")
 * with its size in specs, through getSystemTime like a text message: type "1" when no question
 * is open yet, "3" for the asker (askIntentType 0 or 1), "2" for the other side.
 */
class UploadPhotoTask(private val activity: AskQuestionActivity,
                      private val accessKeyId: String,
                      private val accessKeySecret: String,
                      private val securityToken: String,
                      private val bucketName: String,
                      private val filePath: String,
                      private val specs: String) : Runnable {

    override fun run() {
        val conf = ClientConfiguration()
        conf.connectionTimeout = 60000
        conf.socketTimeout = 60000
        conf.maxConcurrentRequest = 5
        conf.maxErrorRetry = 2
        val credentialProvider = OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)
        val oss = OSSClient(activity.applicationContext, System.getProperty("ykxt.oss", "https://oss-cn-beijing.aliyuncs.com"), credentialProvider, conf)
        val objectKey = "android/ask/${filePath.substring(filePath.lastIndexOf("/") + 1)}"
        val put = PutObjectRequest(bucketName, objectKey, filePath)
        oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                val imageUrl = oss.presignPublicObjectURL(bucketName, objectKey)
                activity.runOnUiThread {
                    val type = if (activity.mAskId.isBlank()) {
                        "1"
                    } else if (activity.askIntentType == 0 || activity.askIntentType == 1) {
                        "3"
                    } else {
                        "2"
                    }
                    activity.getSystemTime(imageUrl, "2", type, activity.mAskId, specs)
                }
            }

            override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                clientException?.printStackTrace()
                activity.runOnUiThread {
                    activity.customeDialog?.dismiss()
                    activity.toast("上传图片失败")
                }
            }
        })
    }
}
