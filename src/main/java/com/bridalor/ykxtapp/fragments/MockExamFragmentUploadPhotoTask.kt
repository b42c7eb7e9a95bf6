/*
 * Takes the OSS upload outcome for a MockExamFragment answer photo and reaches the fragment only
 * through the UploadPhotoRunnable that started it. Success is handed on at once, and failure is
 * handled here.
 */
package com.bridalor.ykxtapp.fragments

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bridalor.ykxtapp.utils.ToastUtils

/**
 * The answer photo's upload result: on success MockExamFragmentUploadPhotoTaskOnSuccess adds
 * its URL to the fragment's pictures; on failure the wait dialog closes with a toast.
 */
internal class MockExamFragmentUploadPhotoTask(val uploadPhoto: UploadPhotoRunnable,
                                               val oss: OSSClient)
    : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
        // run() is called directly rather than posted, so it executes on whatever thread OSS
        // delivers this callback on.
        MockExamFragmentUploadPhotoTaskOnSuccess(this).run()
    }

    override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
        clientException?.printStackTrace()
        // The dialog and toast are posted to the main thread; a detached fragment has a null
        // activity, so neither happens.
        uploadPhoto.fragment.activity?.runOnUiThread {
            uploadPhoto.fragment.customeDialog?.dismiss()
            ToastUtils.serializationToast(uploadPhoto.fragment.activity, "上传图片失败")
        }
    }
}
