/*
 * A Runnable is built for each recording, holding that upload's STS credentials. run builds an OSS
 * client, starts an asynchronous put and returns at once. The SDK's callback then reports back to
 * DoTaskActivity on its UI thread: it either submits the object's URL or closes the progress
 * dialog and shows a failure toast.
 */
package com.bridalor.ykxtapp.activitys.task

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

/**
 * Uploads one recording of DoTaskActivity to OSS with the short-lived STS credentials, under
 * "android/homework/" plus the file's name, then saves its URL as the topic's answer
 * (submitHomeworkTopic).
 */
class UploadPhotoTask(private val activity: DoTaskActivity,
                      private val accessKeyId: String,
                      private val accessKeySecret: String,
                      private val securityToken: String,
                      private val bucketName: String,
                      private val filePath: String) : Runnable {

    override fun run() {
        val conf = ClientConfiguration()
        // Connection and socket timeouts are 60000 ms, one minute each. A failed request is
        // retried up to 2 more times, and at most 5 requests run at once.
        conf.connectionTimeout = 60000
        conf.socketTimeout = 60000
        conf.maxConcurrentRequest = 5
        conf.maxErrorRetry = 2
        val credentialProvider = OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)
        // The endpoint comes from the system property ykxt.oss. When that property is unset, the
        // built-in Beijing-region OSS endpoint is used.
        val oss = OSSClient(activity.applicationContext, System.getProperty("ykxt.oss", "https://oss-cn-beijing.aliyuncs.com"), credentialProvider, conf)
        // The key is the prefix plus the text after the last slash, so /sdcard/rec/a1.aac becomes
        // android/homework/a1.aac. A path with no slash gives lastIndexOf -1, and the whole path
        // is kept.
        val objectKey = "android/homework/${filePath.substring(filePath.lastIndexOf("/") + 1)}"
        val put = PutObjectRequest(bucketName, objectKey, filePath)
        oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                // This builds the object's plain public URL without a signature, and that URL is
                // what gets saved as the answer.
                val audioUrl = oss.presignPublicObjectURL(bucketName, objectKey)
                activity.runOnUiThread { activity.submitHomeworkTopic(audioUrl) }
            }

            override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                clientException?.printStackTrace()
                // The SDK callbacks may arrive off the main thread, so all UI work goes through
                // runOnUiThread. The dialog is closed if one is showing.
                activity.runOnUiThread {
                    activity.customeDialog?.dismiss()
                    activity.toast("上传音频失败")
                }
            }
        })
    }
}
