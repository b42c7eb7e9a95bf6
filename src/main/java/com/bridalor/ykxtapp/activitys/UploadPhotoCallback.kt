/*
 * Receives the result of an OSS put started by UploadPhotoRunnable. On success it swaps the
 * trailing list entry for a presigned URL of the uploaded object and refreshes the picture grid.
 * On failure it closes the progress dialog, shows a toast and logs the error details. It reads the
 * activity, bucket and path from the task, and the client from the shared Ref.
 */
package com.bridalor.ykxtapp.activitys

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bridalor.ykxtapp.utils.CLog
import kotlin.jvm.internal.Ref

internal class UploadPhotoCallback(private val task: UploadPhotoRunnable,
                                   private val oss: Ref.ObjectRef<OSSClient>)
    : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
        task.activity.runOnUiThread(Runnable {
            task.activity.customeDialog?.dismiss()
            // The key repeats the put's key: "/sdcard/a/b.jpg" gives "android/refund/b.jpg".
            val refundImg = oss.element.presignPublicObjectURL(task.bucketName,
                    "android/refund/${task.filePath.substring(task.filePath.lastIndexOf("/") + 1)}")
            //注意：图片最多上传5张
            if (task.activity.pictureList!!.size > 6) {
                return@Runnable
            }
            // The removed last entry is expected to be the "addIv" slot, so [p1, addIv] becomes
            // [p1, url, addIv]. With four photos the list reaches five entries and no slot is
            // re-added.
            task.activity.pictureList!!.removeAt(task.activity.pictureList!!.size - 1)
            task.activity.pictureList!!.add(refundImg)
            CLog.e("AA", task.activity.pictureList.toString())
            if (task.activity.pictureList!!.size < 5) {
                task.activity.pictureList!!.add("addIv")
            }
            CLog.e("AA", "最终==" + task.activity.pictureList.toString())
            task.activity.pictureAdapter!!.refresh(task.activity.pictureList)
        })


    }

    override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
        // 请求异常
        if (clientException != null) {
            // 本地异常如网络异常等
            clientException.printStackTrace()
        }
        // Closing the dialog and showing the toast are UI work, so both are posted to the UI
        // thread.
        task.activity.runOnUiThread {
            task.activity.customeDialog?.dismiss()
            task.activity.toast("上传图片失败")
        }
        if (serviceException != null) {
            // 服务异常
            CLog.e("ErrorCode", serviceException.errorCode)
            CLog.e("RequestId", serviceException.requestId)
            CLog.e("HostId", serviceException.hostId)
            CLog.e("RawMessage", serviceException.rawMessage)
        }
    }
}
