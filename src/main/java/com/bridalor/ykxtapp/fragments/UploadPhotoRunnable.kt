/*
 * Builds a fresh OSS client on each run and starts one asynchronous put. The host, held as
 * BaseFragment, decides which callback gets the result; the two public constructors limit hosts to
 * those two fragment types.
 */
package com.bridalor.ykxtapp.fragments

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest

/**
 * Uploads one answer photo of MockExamFragment to OSS with the short-lived STS credentials from
 * OssTokenGetObserver, under "android/mockExam/" plus the file's name; the result arrives in
 * MockExamFragmentUploadPhotoTask. MockNewQuestionItemFragment (a sub-question page of a mock exam)
 * uploads the same way, and its result arrives in MockNewQuestionUploadPhotoTask.
 */
internal class UploadPhotoRunnable private constructor(private val host: BaseFragment,
                                                       val accessKeyId: String,
                                                       val accessKeySecret: String,
                                                       val securityToken: String,
                                                       val bucketName: String,
                                                       val filePath: String) : Runnable {
    constructor(fragment: MockExamFragment, accessKeyId: String, accessKeySecret: String, securityToken: String,
                bucketName: String, filePath: String)
            : this(fragment as BaseFragment, accessKeyId, accessKeySecret, securityToken, bucketName, filePath)

    constructor(fragment: MockNewQuestionItemFragment, accessKeyId: String, accessKeySecret: String, securityToken: String,
                bucketName: String, filePath: String)
            : this(fragment as BaseFragment, accessKeyId, accessKeySecret, securityToken, bucketName, filePath)

    /**
     * This only works for a MockExamFragment host; on the other host the cast throws, so that path
     * passes host directly.
     */
    val fragment: MockExamFragment get() = host as MockExamFragment

    override fun run() {
        val conf = ClientConfiguration()
        // The timeouts are in milliseconds, so each one is a minute.
        conf.connectionTimeout = 60000
        conf.socketTimeout = 60000
        conf.maxConcurrentRequest = 5
        // A failing request is retried up to twice before the callback's onFailure runs.
        conf.maxErrorRetry = 2
        val credentialProvider = OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)
        // The ykxt.oss system property overrides the endpoint, with the Beijing endpoint as the
        // default. activity!! throws if the fragment is detached.
        val oss = OSSClient(host.activity!!.applicationContext, System.getProperty("ykxt.oss", "https://oss-cn-beijing.aliyuncs.com"), credentialProvider, conf)
        // '/storage/emulated/0/x.jpg' becomes 'android/mockExam/x.jpg', so files with the same
        // name share a key.
        val put = PutObjectRequest(bucketName, "android/mockExam/${filePath.substring(filePath.lastIndexOf("/") + 1)}", filePath)
        if (host is MockNewQuestionItemFragment) {
            oss.asyncPutObject(put, MockNewQuestionUploadPhotoTask(host, this, oss))
        } else {
            oss.asyncPutObject(put, MockExamFragmentUploadPhotoTask(this, oss))
        }
    }
}
