/*
 * Handles the reply to a lesson-period request and sends the user to the matching live, replay or
 * recorded-video screen. A reply is acted on only when its code is 0 and it carries data. It is
 * then split by data.type: types 1, 5, 4 and 6 go through a status switch that joins a live room,
 * shows a toast or starts a replay, and type 2 opens the recorded-video activity with a list of
 * quality choices. Room, user and record ids are read from query parameters of the reply's URLs,
 * and tokens come from App.instance.ccToken. The fragment's login methods do the joining, and the
 * skuId given at construction is forwarded to every fragment call and to the recording activity.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.activitys.RePlayRecordingActivity
import com.bridalor.ykxtapp.activitys.SmsLoginActivity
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
 * Holds the fragment whose login and startActivity methods it calls and the skuId sent with each
 * of them; context is only passed on to BaseObserver.
 */
class CourseFragmentLesperiodObserver(
    private val fragment: CourseFragment,
    private val skuId: String,
    context: Context
) : BaseObserver<RespCourseLesperiodBean>(context) {

    /**
     * 获取课节信息
     * status
     * 20直播状态   30回放生成中  40回放已生成
     */
    override fun onSuccess(t: RespCourseLesperiodBean?) {
        // Only code 0 is handled; any other code, or a null reply, ends the callback with no
        // visible effect.
        if (t != null && t.code == 0) {

            if (t.data != null) {

                // Types 1, 5, 4 and 6 share the status-driven flow below, type 2 is handled at the
                // bottom, and any other type does nothing.
                if (t.data.type == "1" || t.data.type == "5" ||  t.data.type == "4" || t.data.type == "6") {

                    // Status values 20, 30 and 40 follow the doc comment above; every other value,
                    // including null, goes to the start-time check in the else branch.
                    when (t.data.status) {
                        "20" -> {

                            // Ids for joining come from the query string of urlLiveStudent; a URL
                            // ending in ?roomid=A&userid=B gives roomId A and userId B, and a
                            // missing parameter becomes an empty string.
                            val uri = Uri.parse(t.data.urlLiveStudent)

                            when (t.data.type) {

                                "1", "5" -> {

                                    val roomId = uri.getQueryParameter("roomid") ?: ""
                                    val userId = uri.getQueryParameter("userid") ?: ""
                                    val token = App.instance.ccToken ?: ""
                                    val teacherId = (t.data.teacherId ?: "")
                                    val appointmentId = t.data.id

                                    // Types 1 and 5 join with video; every loginToCcLive call here
                                    // passes canEnable true, so audioOnly is the only flag that
                                    // differs between the type groups.
                                    fragment.loginToCcLive(
                                        roomId,
                                        userId,
                                        token,
                                        teacherId,
                                        appointmentId,
                                        skuId,
                                        canEnable = true,
                                        audioOnly = false
                                    )
                                }
                                "4", "6" -> {

                                    // Role 1 joins through loginToCcRoom, which takes the lesson
                                    // name but no token, while any other role joins the same live
                                    // path as types 1 and 5 but audio-only.
                                    if (t.data.role == "1") {
                                        //讲师角色进入房间
                                        val roomId = uri.getQueryParameter("roomid") ?: ""
                                        val userId = uri.getQueryParameter("userid") ?: ""
                                        val teacherId = (t.data.teacherId ?: "")
                                        val appointmentId = t.data.id
                                        fragment.loginToCcRoom(
                                            roomId,
                                            userId,
                                            teacherId,
                                            appointmentId,
                                            t.data.name,
                                            skuId
                                        )
                                    } else {
                                        val roomId = uri.getQueryParameter("roomid") ?: ""
                                        val userId = uri.getQueryParameter("userid") ?: ""
                                        val token = App.instance.ccToken ?: ""
                                        val teacherId = (t.data.teacherId ?: "")
                                        val appointmentId = t.data.id

                                        fragment.loginToCcLive(
                                            roomId,
                                            userId,
                                            token,
                                            teacherId,
                                            appointmentId,
                                            skuId,
                                            canEnable = true,
                                            audioOnly = true
                                        )
                                    }

                                }
                            }
                        }
                        "30" -> {
                            // Status 30 only shows a toast saying the replay is still being
                            // generated; nothing is opened.
                            ToastUtil.showShort(fragment.activity, "回放生成中,请稍后重试")
                        }
                        "40" -> {

                            // Even with status 40, a null or empty playback URL is treated like
                            // status 30, and the return skips both the login check and the replay.
                            if ( t.data.urlLivePlayback == null ||  t.data.urlLivePlayback.isEmpty()){
                                ToastUtil.showShort(fragment.activity, "回放生成中,请稍后重试")
                                return
                            }

                            // A replay needs user_2 to be set; without it loginType is set to 1
                            // before the SMS login screen opens, and this code does not resume the
                            // replay afterwards.
                            if (App.instance.user_2 == null) {
                                App.instance.loginType = 1
                                fragment.startActivity(
                                    Intent(
                                        fragment.activity,
                                        SmsLoginActivity::class.java
                                    )
                                )
                                return
                            }

                            // Replay ids (userid, roomid, liveid, recordid) come from the playback
                            // URL rather than urlLiveStudent; loginToCcReplay takes userId before
                            // roomId, the reverse of the live calls.
                            val uri = Uri.parse(t.data.urlLivePlayback)
                            val userId = uri.getQueryParameter("userid") ?: ""
                            val roomId = uri.getQueryParameter("roomid") ?: ""
                            val liveId = uri.getQueryParameter("liveid") ?: ""
                            val recordid = uri.getQueryParameter("recordid") ?: ""
                            val token = App.instance.ccToken ?: ""
                            val teacherId = (t.data.teacherId ?: "")
                            val appointmentId = t.data.id

                            // Only types 1, 5, 4 and 6 can reach this line, so types 1 and 5 give
                            // skipCode "1" and types 4 and 6 give "2".
                            val skipCode = if (t.data.type=="1" || t.data.type=="5") "1" else "2"

                            fragment.loginToCcReplay(
                                userId,
                                roomId,
                                liveId,
                                recordid,
                                token,
                                teacherId,
                                appointmentId,
                                skuId,
                                t.data.name,
                                skipCode
                            )
                        }
                        else -> {
                            // Formatting App.instance.time and parsing it back drops the
                            // milliseconds, so both times compare in whole seconds; beginDate must
                            // match the same pattern, or parse throws ParseException.
                            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            val nowTime =
                                sdf.parse(sdf.format(Date(App.instance.time)))
                            // With a begin time of 10:00:00, a current time of 09:50:00 passes the
                            // check below because 09:50:00 plus 600000 ms equals the start, while
                            // 09:49:59 falls one second short and gets the waiting toast; any time
                            // after the start also passes.
                            val startTime = sdf.parse(t.data.beginDate)
                            // 开课前 10 分钟内允许进入
                            if ((nowTime.time + (10 * 60 * 1000)) >= startTime.time) {

                                val uri = Uri.parse(t.data.urlLiveStudent)

                                // Once the ten-minute window is open, joining matches status 20:
                                // types 1 and 5 with video, role 1 of types 4 and 6 through
                                // loginToCcRoom, and other roles audio-only.
                                when (t.data.type) {

                                    "1", "5" -> {
                                        val roomId = uri.getQueryParameter("roomid") ?: ""
                                        val userId = uri.getQueryParameter("userid") ?: ""
                                        val token = App.instance.ccToken ?: ""
                                        val teacherId = (t.data.teacherId ?: "")
                                        val appointmentId = t.data.id

                                        fragment.loginToCcLive(
                                            roomId,
                                            userId,
                                            token,
                                            teacherId,
                                            appointmentId,
                                            skuId,
                                            canEnable = true,
                                            audioOnly = false
                                        )
                                    }
                                    "4", "6" -> {

                                        if (t.data.role == "1") {
                                            //讲师角色进入房间
                                            val roomId = uri.getQueryParameter("roomid") ?: ""
                                            val userId = uri.getQueryParameter("userid") ?: ""
                                            val teacherId = (t.data.teacherId ?: "")
                                            val appointmentId = t.data.id
                                            fragment.loginToCcRoom(
                                                roomId,
                                                userId,
                                                teacherId,
                                                appointmentId,
                                                t.data.name,
                                                skuId
                                            )
                                        } else {
                                            val roomId = uri.getQueryParameter("roomid") ?: ""
                                            val userId = uri.getQueryParameter("userid") ?: ""
                                            val token = App.instance.ccToken ?: ""
                                            val teacherId = (t.data.teacherId ?: "")
                                            val appointmentId = t.data.id

                                            fragment.loginToCcLive(
                                                roomId,
                                                userId,
                                                token,
                                                teacherId,
                                                appointmentId,
                                                skuId,
                                                canEnable = true,
                                                audioOnly = true
                                            )
                                        }

                                    }

                                }
                            } else {
                                // Before the window opens, only a toast telling the user the
                                // teacher has not started yet is shown.
                                ToastUtil.showShort(fragment.activity, "老师还未开课，请等待")
                            }
                        }
                    }


                } else if (t.data.type == "2") {

                    // Type 2 builds quality choices in a fixed order, standard, high, then
                    // original, and skips any URL that is null or empty.
                    val qualityList = ArrayList<QualityBean>()

                    if (t.data.urlVideoBd != null && t.data.urlVideoBd.isNotEmpty()) {
                        val quality = QualityBean()
                        quality.url = t.data.urlVideoBd
                        quality.title = "标清"
                        qualityList.add(quality)
                    }
                    if (t.data.urlVideoHd != null && t.data.urlVideoHd.isNotEmpty()) {
                        val quality = QualityBean()
                        quality.url = t.data.urlVideoHd
                        quality.title = "高清"
                        qualityList.add(quality)
                    }

                    if (t.data.urlVideoSource != null && t.data.urlVideoSource.isNotEmpty()) {
                        val quality = QualityBean()
                        quality.url = t.data.urlVideoSource
                        quality.title = "原画"
                        qualityList.add(quality)
                    }
                    // If all three URLs are missing, nothing opens and no message shows; otherwise
                    // the list goes as a Serializable extra under "url", with the lesson id as
                    // relationId, examType "1", the lesson name as title and skuId.
                    if (qualityList.isNotEmpty()) {
                        fragment.startActivity(
                            Intent(fragment.activity, RePlayRecordingActivity::class.java)
                                .putExtra("url", qualityList as Serializable)
                                .putExtra("relationId", t.data.id)
                                .putExtra("examType", "1")
                                .putExtra("title", t.data.name)
                                .putExtra("skuId", skuId)
                        )
                    }
                }
            }
        }

    }

    /**
     * The failure callback has an empty body, so this class adds no handling of its own for an
     * ApiException.
     */
    override fun onFail(e: ApiException?) {
    }
}
