package com.bridalor.ykxtapp.activitys

import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog

/**
 * A screen that sends a file to OSS once OssTokenObserver has the upload credentials
 * (RefundSubmitActivity's photos, DoTaskActivity's recordings).
 */
interface OssUploadScreen {
    val customeDialog: CustomWaitDialog?

    fun uploadPhoto(filePath: String, AccessKeyId: String, AccessKeySecret: String, SecurityToken: String, bucketName: String)
}
