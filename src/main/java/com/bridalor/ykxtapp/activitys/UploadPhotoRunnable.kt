/*
 * Builds an OSS client from the temporary STS credentials and starts an asynchronous upload of the
 * local file. Completion is handed to UploadPhotoCallback.
 */
package com.bridalor.ykxtapp.activitys

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import kotlin.jvm.internal.Ref

internal class UploadPhotoRunnable(val activity: RefundSubmitActivity,
                                   val accessKeyId: String,
                                   val accessKeySecret: String,
                                   val securityToken: String,
                                   val bucketName: String,
                                   val filePath: String)
    : Runnable {
    override fun run() {
        // 在移动端建议使用STS的方式初始化OSSClient
        val conf = ClientConfiguration()
        // Timeouts are in milliseconds, so 60000 is one minute. A failed request is retried at
        // most twice.
        conf.setConnectionTimeout(60000) // 连接超时
        conf.setSocketTimeout(60000) // socket超时
        conf.setMaxConcurrentRequest(5) // 最大并发请求数
        conf.setMaxErrorRetry(2) // 失败后最大重试次数
        OSSLog.enableLog()
        val credentialProvider = OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)
        // The Ref wrapper lets the callback reach this client to presign the uploaded object's
        // URL.
        val oss = Ref.ObjectRef<OSSClient>()
        // The endpoint comes from the ykxt.oss system property, with the given endpoint as the
        // default.
        oss.element = OSSClient(activity.applicationContext, System.getProperty("ykxt.oss", "https://oss-cn-beijing.aliyuncs.com"), credentialProvider, conf)
        // The key is "android/refund/" plus the file name, so two files with the same name map to
        // one key.
        val put = PutObjectRequest(bucketName, "android/refund/${filePath.substring(filePath.lastIndexOf("/") + 1)}", filePath)
        oss.element.asyncPutObject(put, UploadPhotoCallback(this, oss))

    }
}
