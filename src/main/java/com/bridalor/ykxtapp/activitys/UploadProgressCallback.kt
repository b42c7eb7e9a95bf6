/*
 * OSS put-object progress listener whose onProgress discards every update it receives.
 */
package com.bridalor.ykxtapp.activitys

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest

internal object UploadProgressCallback : OSSProgressCallback<PutObjectRequest> {
    override fun onProgress(
        request: PutObjectRequest?,
        currentSize: Long,
        totalSize: Long
    ) {
    }
}
