/*
 * Handles the OSS completion for a MockNewQuestionItemFragment photo by rebuilding the object URL
 * from the upload's key, then updating the page's pictures on the main thread.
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
 * The upload result of a MockNewQuestionItemFragment answer photo: on success its URL joins the
 * page's pictures (three at most, as on MockExamFragment); on failure the wait dialog closes
 * with a toast.
 */
internal class MockNewQuestionUploadPhotoTask(private val fragment: MockNewQuestionItemFragment,
                                              private val uploadPhoto: UploadPhotoRunnable,
                                              private val oss: OSSClient)
    : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
        // The name is the text after the last '/', so '/sdcard/DCIM/a.jpg' gives 'a.jpg'; with no
        // '/' lastIndexOf returns -1 and the whole path is kept.
        val name = uploadPhoto.filePath.substring(uploadPhoto.filePath.lastIndexOf("/") + 1)
        // This key must match the one UploadPhotoRunnable.run builds, or the URL names another
        // object.
        val url = oss.presignPublicObjectURL(uploadPhoto.bucketName, "android/mockExam/".plus(name))
        fragment.activity?.runOnUiThread {
            fragment.customeDialog?.dismiss()
            // A fourth upload still closes the dialog and refreshes the list, but its URL is
            // dropped.
            if (fragment.pictureList.size < 3) {
                fragment.pictureList.add(url)
            }
            fragment.pictureAdapter?.refresh(fragment.pictureList)
        }
    }

    override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
        clientException?.printStackTrace()
        fragment.activity?.runOnUiThread {
            fragment.customeDialog?.dismiss()
            ToastUtils.serializationToast(fragment.activity, "上传图片失败")
        }
    }
}
