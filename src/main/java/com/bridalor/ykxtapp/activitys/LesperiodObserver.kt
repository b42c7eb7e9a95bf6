/*
 * Turns a course-lesson response into the right player screen on MyClassDetailActivity. A
 * BaseObserver subclass handles the response in onSuccess and goes quiet on anything but code 0
 * with non-null data. Types "1", "5", "4" and "6" pick between live login, room login, replay
 * login or a waiting toast, based on status and start time. Type "2" builds a list of video
 * qualities and opens RePlayRecordingActivity. Room and user ids come from the query strings of
 * the URLs in the response, and the CC token comes from App.instance.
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
import java.util.Date

/**
 * Holds the activity that gets the login calls and the skuId. The skuId is passed on to every
 * live, replay and recording screen this observer opens.
 */
class LesperiodObserver(
    private val activity: MyClassDetailActivity,
    private val skuId: String,
    context: Context
) : BaseObserver<RespCourseLesperiodBean>(context) {
    /**
     * Nested null checks mean a null body, a non-zero code or null data ends the call with no UI
     * at all. Any type other than "1", "5", "4", "6" or "2" also does nothing.
     */
    override fun onSuccess(t: RespCourseLesperiodBean?) {
        if (null != t) {
            if (t.code == 0) {
                if (null != t.data) {
                    // These four types share one flow. Status is checked first, and only statuses
                    // other than "20", "30" and "40" reach the start-time gate further down.
                    if (t.data.type == "1" || t.data.type == "5" || t.data.type == "4" || t.data.type == "6") {
                        // Parsed once here and read by every status "20" login below. The
                        // time-gated path parses the same URL again.
                        val info = Uri.parse(t.data.urlLiveStudent)
                        // Status "20" goes straight into the room without the ten-minute
                        // start-time check.
                        if (t.data.status == "20") {
                            if (t.data.type == "1" || t.data.type == "5") {
                                // A missing roomid or userid query parameter becomes an empty
                                // string, not null, so the login methods always get non-null ids.
                                val liveId = (info.getQueryParameter("roomid") ?: "")
                                val userId = (info.getQueryParameter("userid") ?: "")
                                val ccToken = App.instance.ccToken ?: ""
                                // For types "1" and "5" the last argument is false. The student
                                // branch of types "4" and "6" passes true to the same method.
                                activity.loginToCcLive(
                                    liveId,
                                    userId,
                                    ccToken,
                                    if (null == t.data.teacherId) "" else t.data.teacherId,
                                    t.data.id,
                                    skuId,
                                    false
                                )
                            } else if (t.data.type == "4" || t.data.type == "6") {
                                // Role "1" takes loginToCcRoom, which gets the lesson name but no
                                // CC token or skuId. Every other role value falls to the student
                                // branch.
                                if (t.data.role == "1") {//老师
                                    val roomId = (info.getQueryParameter("roomid") ?: "")
                                    val userId = (info.getQueryParameter("userid") ?: "")
                                    activity.loginToCcRoom(
                                        roomId,
                                        userId,
                                        if (null == t.data.teacherId) "" else t.data.teacherId,
                                        t.data.id,
                                        t.data.name
                                    )
                                    //老师登录直播间
                                } else {//学生登录
                                    val liveId = (info.getQueryParameter("roomid") ?: "")
                                    val userId = (info.getQueryParameter("userid") ?: "")
                                    val ccToken = App.instance.ccToken ?: ""
                                    activity.loginToCcLive(
                                        liveId,
                                        userId,
                                        ccToken,
                                        if (null == t.data.teacherId) "" else t.data.teacherId,
                                        t.data.id,
                                        skuId,
                                        true
                                    )
                                }
                            }
                            // Returning here stops control from falling into the start-time gate
                            // below.
                            return
                        } else if (t.data.status == "30") {
                            // Status "30" only shows a toast asking the user to try again later
                            // and opens nothing.
                            ToastUtil.showShort(activity, "回放生成中,请稍后重试")
                            return
                        } else if (t.data.status == "40") {
                            // A null or empty playback URL skips the replay and reaches the same
                            // retry toast used for status "30".
                            if (null != t.data.urlLivePlayback) {
                                if (t.data.urlLivePlayback.length > 0) {
                                    // With no user_2 on the App, loginType is set to 1 and SMS
                                    // login opens instead of the replay. The user has to tap the
                                    // lesson again afterwards.
                                    if (App.instance.user_2 == null) {
                                        App.instance.loginType = 1
                                        activity.startActivity(
                                            Intent(
                                                activity,
                                                SmsLoginActivity::class.java
                                            )
                                        )
                                        return
                                    }
                                    // The replay URL carries four ids: userid, roomid, liveid and
                                    // recordid. Each one defaults to an empty string when it is
                                    // absent.
                                    val backUri = Uri.parse(t.data.urlLivePlayback)
                                    val userId = (backUri.getQueryParameter("userid") ?: "")
                                    val roomId = (backUri.getQueryParameter("roomid") ?: "")
                                    val liveId = (backUri.getQueryParameter("liveid") ?: "")
                                    val recordId = (backUri.getQueryParameter("recordid") ?: "")
                                    val ccToken = App.instance.ccToken ?: ""
                                    // The replay kind is "1" for types "1" and "5", and "2" for
                                    // types "4" and "6". These are the only other types that can
                                    // reach this branch.
                                    val type = if (t.data.type == "1" || t.data.type == "5") {
                                        "1"
                                    } else {
                                        "2"
                                    }
                                    activity.loginToCcReplay(
                                        userId,
                                        roomId,
                                        liveId,
                                        recordId,
                                        ccToken,
                                        if (null == t.data.teacherId) "" else t.data.teacherId,
                                        t.data.id,
                                        skuId,
                                        t.data.name,
                                        type
                                    )
                                    return
                                }
                            }

                            ToastUtil.showShort(activity, "回放生成中,请稍后重试")
                            return
                        }
                        // Both times go through the same pattern, so the comparison is between
                        // whole-second wall-clock values in the default time zone.
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        // Formatting App.instance.time and parsing it back drops the milliseconds.
                        // For example, 09:50:00.900 becomes 09:50:00.000.
                        val now = sdf.parse(sdf.format(Date(App.instance.time)))
                        val planTime = sdf.parse(t.data.beginDate)
                        // entry opens ten minutes before the scheduled start
                        val diff = now.time + 10 * 60 * 1000
                        // Example: with beginDate "2020-01-01 10:00:00" and a now of 09:50:00,
                        // diff is exactly 10:00:00 and entry is allowed. At 09:49:59 the check
                        // fails and the waiting toast appears.
                        if (diff >= planTime.time) {
                            // From here on, the same live, room and student logins as the status
                            // "20" branch are made, using the re-parsed URL.
                            val url = Uri.parse(t.data.urlLiveStudent)
                            if (t.data.type == "1" || t.data.type == "5") {
                                val liveId = (url.getQueryParameter("roomid") ?: "")
                                val userId = (url.getQueryParameter("userid") ?: "")
                                val ccToken = App.instance.ccToken ?: ""
                                activity.loginToCcLive(
                                    liveId,
                                    userId,
                                    ccToken,
                                    if (null == t.data.teacherId) "" else t.data.teacherId,
                                    t.data.id,
                                    skuId,
                                    false
                                )
                            } else if (t.data.type == "4" || t.data.type == "6") {
                                if (t.data.role == "1") {//老师
                                    val roomId = (url.getQueryParameter("roomid") ?: "")
                                    val userId = (url.getQueryParameter("userid") ?: "")
                                    activity.loginToCcRoom(
                                        roomId,
                                        userId,
                                        if (null == t.data.teacherId) "" else t.data.teacherId,
                                        t.data.id,
                                        t.data.name
                                    )
                                    //老师登录直播间
                                } else {//学生登录
                                    val liveId = (url.getQueryParameter("roomid") ?: "")
                                    val userId = (url.getQueryParameter("userid") ?: "")
                                    val ccToken = App.instance.ccToken ?: ""
                                    activity.loginToCcLive(
                                        liveId,
                                        userId,
                                        ccToken,
                                        if (null == t.data.teacherId) "" else t.data.teacherId,
                                        t.data.id,
                                        skuId,
                                        true
                                    )
                                }
                            }
                        } else {
                            // Shown when the lesson starts more than ten minutes from now. Nothing
                            // else happens.
                            ToastUtil.showShort(activity, "老师还未开课，请等待")
                        }
                    } else if (t.data.type == "2") {
                        // Qualities are added in a fixed order: standard, high, then source. Only
                        // URLs that are non-null and non-empty are added, so the list holds zero
                        // to three entries.
                        val list = ArrayList<QualityBean>()
                        if (null != t.data.urlVideoBd) {
                            if (t.data.urlVideoBd.length > 0) {
                                val bean = QualityBean()
                                bean.url = t.data.urlVideoBd
                                bean.title = "标清"
                                list.add(bean)
                            }
                        }
                        if (null != t.data.urlVideoHd) {
                            if (t.data.urlVideoHd.length > 0) {
                                val bean = QualityBean()
                                bean.url = t.data.urlVideoHd
                                bean.title = "高清"
                                list.add(bean)
                            }
                        }
                        if (null != t.data.urlVideoSource) {
                            if (t.data.urlVideoSource.length > 0) {
                                val bean = QualityBean()
                                bean.url = t.data.urlVideoSource
                                bean.title = "原画"
                                list.add(bean)
                            }
                        }
                        // With no usable video URL, no screen opens and no message is shown. The
                        // list is passed as one Serializable extra under "url", together with the
                        // lesson id, name, skuId and examType "1".
                        if (list.isNotEmpty()) {
                            activity.startActivity(
                                Intent(activity, RePlayRecordingActivity::class.java)
                                    .putExtra("url", list as Serializable)
                                    .putExtra("relationId", t.data.id)
                                    .putExtra("title", t.data.name)
                                    .putExtra("examType", "1")
                                    .putExtra("skuId", skuId)
                            )
                        }
                    }
                }
            }
        }

    }

    override fun onFail(e: ApiException?) {

    }
}
