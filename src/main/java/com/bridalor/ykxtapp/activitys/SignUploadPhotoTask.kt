package com.bridalor.ykxtapp.activitys

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog

/**
 * Uploads a signature picture (SignActivity's purchase agreement, InvoiceSignActivity's invoice
 * agreement) to OSS with the short-lived STS credentials, under "android/sign/" plus the file's
 * name (the name modifyContractSign then sends as imgPath), and marks the agreement signed
 * (modifyContractSign). A failed upload closes the wait dialog.
 */
class SignUploadPhotoTask<A>(private val activity: A,
                          private val accessKeyId: String,
                          private val accessKeySecret: String,
                          private val securityToken: String,
                          private val bucketName: String,
                          private val filePath: String) : Runnable where A : BaseActivity, A : SignUploadScreen {

    override fun run() {
        val conf = ClientConfiguration()
        conf.connectionTimeout = 60000
        conf.socketTimeout = 60000
        conf.maxConcurrentRequest = 5
        conf.maxErrorRetry = 2
        val credentialProvider = OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)
        val oss = OSSClient(activity.applicationContext, System.getProperty("ykxt.oss", "https://oss-cn-beijing.aliyuncs.com"), credentialProvider, conf)
        val put = PutObjectRequest(bucketName, "android/sign/${filePath.substring(filePath.lastIndexOf("/") + 1)}", filePath)
        oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                activity.runOnUiThread { activity.modifyContractSign() }
            }

            override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                clientException?.printStackTrace()
                activity.runOnUiThread {
                    activity.customeDialog?.dismiss()
                    activity.toast("上传签名失败")
                }
            }
        })
    }
}

/** A screen whose signature picture SignUploadPhotoTask uploads. */
interface SignUploadScreen {
    val customeDialog: CustomWaitDialog?

    fun modifyContractSign()
}
