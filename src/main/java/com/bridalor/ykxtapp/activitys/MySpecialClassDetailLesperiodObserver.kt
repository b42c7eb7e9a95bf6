/*
 * Acts on the server response for one lesson period and sends the user to a screen chosen by the
 * period's type and status. Types "1" and "5" lead to a CC replay or CC live login on the owning
 * activity, type "2" opens RePlayRecordingActivity with a list of video qualities, and any other
 * type does nothing. A replay needs a logged-in user, otherwise the SMS login screen opens. Live
 * entry opens only from ten minutes before the start time. The activity provides navigation,
 * toasts and the two CC login methods, while App.instance provides the user, the CC token and the
 * current time.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.entity.QualityBean
import com.bridalor.ykxtapp.entity.RespCourseLesperiodBean
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * One instance is built per request with the owning activity and the SKU id, and that SKU id is
 * passed unchanged to whichever screen opens.
 */
class MySpecialClassDetailLesperiodObserver(
    private val activity: MySpecialClassDetailActivity,
    private val skuId: String,
    context: Context
) : BaseObserver<RespCourseLesperiodBean>(context) {
    override fun onSuccess(respCourseLesperiodBean: RespCourseLesperiodBean?) {
        // Only a response with code 0 and a non-null data body is acted on; any other code, or
        // null data, ends the call without a message.
        if (respCourseLesperiodBean?.code == 0 && respCourseLesperiodBean.data != null) {
            if ("1" == respCourseLesperiodBean.data!!.type || "5" == respCourseLesperiodBean.data!!.type) {//直播
                // Status "30" only shows a retry-later toast. Status "40" leads to replay when a
                // playback URL exists. Any other status falls through to the live-entry time check
                // below.
                if ("30" == respCourseLesperiodBean.data?.status) {
                    ToastUtil.showShort(activity, "回放生成中,请稍后重试")
                } else if ("40" == respCourseLesperiodBean.data?.status) {//回放状态
                    if (respCourseLesperiodBean.data?.urlLivePlayback != null && respCourseLesperiodBean.data?.urlLivePlayback!!.isNotEmpty()) {
                        // Without user_2 no replay starts; loginType is set to 1 before the SMS
                        // login screen opens.
                        if (App.instance.user_2 == null) {
                            App.instance.loginType = 1
                            activity.startActivity(
                                Intent(
                                    activity,
                                    SmsLoginActivity::class.java
                                )
                            )
                        } else {
                            val videoUri =
                                Uri.parse(respCourseLesperiodBean.data!!.urlLivePlayback)
                            // Each CC parameter is read from the playback URL's query string, and
                            // a missing one becomes an empty string, so every argument handed to
                            // loginToCcReplay is non-null.
                            val userId = if (videoUri.getQueryParameter("userid") != null) videoUri.getQueryParameter(
                                "userid"
                            )
                            else ""
                            val roomId = if (videoUri.getQueryParameter("roomid") != null) videoUri.getQueryParameter(
                                "roomid"
                            )
                            else ""
                            val liveid = if (videoUri.getQueryParameter("liveid") != null) videoUri.getQueryParameter(
                                "liveid"
                            )
                            else ""
                            val recordid = if (videoUri.getQueryParameter("recordid") != null) videoUri.getQueryParameter(
                                "recordid"
                            )
                            else ""
                            // A null CC token or teacher id is likewise replaced by an empty
                            // string.
                            val token = if (App.instance.ccToken != null) App.instance.ccToken else ""
                            val teacherId = if (respCourseLesperiodBean.data!!.teacherId != null) respCourseLesperiodBean.data!!.teacherId else ""
                            val lesperiodId = respCourseLesperiodBean.data!!.id
                            val skuId = skuId
                            val name = respCourseLesperiodBean.data!!.name
                            activity.loginToCcReplay(userId!!, roomId!!, liveid!!, recordid!!, token!!, teacherId!!, lesperiodId, skuId, name)

                        }
                    } else {
                        ToastUtil.showShort(activity, "回放生成中")
                    }
                } else {
                    // The current time is formatted and parsed again with the same pattern, which
                    // drops the milliseconds, so it is compared with beginDate at whole-second
                    // precision.
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    // 10 * 60 * 1000 = 600000 ms, the ten-minute lead allowed before beginDate.
                    val TIME = 10 * 60 * 1000.toLong()
                    val curDate = Date(App.instance.time)
                    val curTime = sdf.format(curDate)
                    val nowTime = sdf.parse(curTime)
                    val beginTime = sdf.parse(respCourseLesperiodBean.data?.beginDate)
                    // Example: with a begin time of 10:00:00, a current time of 09:50:00 plus ten
                    // minutes equals the begin time, so entry is allowed; at 09:49:59 the waiting
                    // toast shows instead.
                    if ((nowTime!!.time + TIME) >= beginTime!!.time) {//上课时间前10分钟可以进入
                        // Live entry takes only roomid and userid, read from urlLiveStudent rather
                        // than the playback URL, with the same empty-string default.
                        val videoUri = Uri.parse(respCourseLesperiodBean.data?.urlLiveStudent)
                        val roomId = if (videoUri.getQueryParameter("roomid") != null) videoUri.getQueryParameter(
                            "roomid"
                        )
                        else ""
                        val userId = if (videoUri.getQueryParameter("userid") != null) videoUri.getQueryParameter(
                            "userid"
                        )
                        else ""
                        val token = if (App.instance.ccToken != null) App.instance.ccToken else ""
                        val teacherId = if (respCourseLesperiodBean.data!!.teacherId != null) respCourseLesperiodBean.data!!.teacherId else ""
                        val lesperiodId = respCourseLesperiodBean.data!!.id
                        val skuId = skuId
                        activity.loginToCcLive(roomId!!, userId!!, token!!, teacherId!!, lesperiodId, skuId)
                    } else {
                        ToastUtil.showShort(activity, "老师还未开课，请等待")
                    }
                }
            } else if ("2" == respCourseLesperiodBean.data?.type) {//视频
                // Qualities are added in a fixed order (standard, high, original), and each one
                // only when its URL is non-empty. The list is cast to Serializable so it can
                // travel as the "url" extra.
                val qualityList = ArrayList<QualityBean?>()
                if (respCourseLesperiodBean.data!!.urlVideoBd != null && respCourseLesperiodBean.data!!.urlVideoBd!!.isNotEmpty()) {
                    val quality = QualityBean()
                    quality.url = respCourseLesperiodBean.data!!.urlVideoBd
                    quality.title = "标清"
                    qualityList.add(quality)
                }
                if (respCourseLesperiodBean.data!!.urlVideoHd != null && respCourseLesperiodBean.data!!.urlVideoHd!!.isNotEmpty()) {
                    val quality = QualityBean()
                    quality.url = respCourseLesperiodBean.data!!.urlVideoHd
                    quality.title = "高清"
                    qualityList.add(quality)
                }
                if (respCourseLesperiodBean.data!!.urlVideoSource != null && respCourseLesperiodBean.data!!.urlVideoSource!!.isNotEmpty()) {
                    val quality = QualityBean()
                    quality.url = respCourseLesperiodBean.data!!.urlVideoSource
                    quality.title = "原画"
                    qualityList.add(quality)
                }
                // When none of the three URLs is usable, nothing opens and no message is shown.
                if (qualityList.isNotEmpty()) {
                    activity.startActivity(
                        Intent(
                            activity,
                            RePlayRecordingActivity::class.java
                        ).putExtra("url", qualityList as Serializable)
                            .putExtra("relationId", respCourseLesperiodBean.data!!.id)
                            .putExtra("title", respCourseLesperiodBean.data!!.name)
                            .putExtra("skuId", skuId)
                    )
                }
            }
        }
    }

    override fun onFail(e: ApiException?) {
    }
}
