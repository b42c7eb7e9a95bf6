/*
 * Handles the reply to an upload-token request for one local file. A successful reply passes the
 * access key, secret, security token and bucket name to the fragment's uploadPhoto. Any other
 * reply closes the progress dialog, and a failed request also shows a short toast.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context

import com.bridalor.ykxtapp.entity.RespOssTokenBean
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

internal class OssTokenGetObserver(private val fragment: MockExamFragment,private val filePath:String,context:Context?):BaseObserver<RespOssTokenBean>(context) {
    override fun onSuccess(t:RespOssTokenBean?) {
        if (t != null) {
            // Only a non-null response with code 0 starts the upload. Other codes close the dialog.
            if (t.code==0){
                val accessKeyId:String=t.data.accessKeyId
                val accessKeySecret:String=t.data.accessKeySecret
                val securityToken:String=t.data.securityToken
                val bucketName:String=t.data.bucketName

                fragment.uploadPhoto(filePath, accessKeyId, accessKeySecret, securityToken, bucketName)
                // Returning skips the dismiss below, so the dialog stays open while the upload
                // runs.
                return
            }
        }
        fragment.customeDialog?.dismiss()

    }

    override fun onFail(e:ApiException?) {
        ToastUtil.showShort(fragment.activity, "获取上传信息失败")
        fragment.customeDialog?.dismiss()
    }
}
