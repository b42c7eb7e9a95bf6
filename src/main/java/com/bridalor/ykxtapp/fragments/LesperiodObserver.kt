/*
 * Opens a lesson after the course-period request succeeds. It chooses between a live room, a
 * replay, an SMS login screen, a recorded-video player or a short toast. A response does anything
 * only when its code is 0 and it carries data. After that, data.type picks the live branch ("1",
 * "5", "4", "6") or the on-demand branch ("2"), and data.status picks the action inside the live
 * branch. It reads ccToken and user_2 from App.instance, and may set loginType. The fragment's
 * customeDialog is dismissed on success and on failure.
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

/**
 * The observer passes skuId and isPublic unchanged into each navigation call. mainFragment
 * supplies the CC login helpers, the host activity and the dialog.
 */
class LesperiodObserver(private val mainFragment: MainFragment, private val skuId: String, private val isPublic: Boolean, context: Context?) :
        BaseObserver<RespCourseLesperiodBean>(context) {
    override fun onSuccess(t: RespCourseLesperiodBean?) {
        // A non-zero code or null data skips all navigation and goes straight to dismissing the
        // dialog.
        if (t != null && t.code == 0 && t.data != null) {

            if (t?.data?.type == "1" || t?.data?.type == "5" || t?.data?.type == "4" || t?.data?.type == "6")
            {
                // Any status other than "20", "10", "30" or "40" falls to else, which shows the
                // same wait message as "10".
                when (t.data.status) {
                //可进入的直播跳转第三方直播
                "20" -> {
                    // Room and user ids come from the query string of urlLiveStudent. For example,
                    // "...?roomid=A&userid=B" gives A and B. A missing parameter becomes an empty
                    // string rather than stopping the call.
                    val uri = Uri.parse(t.data?.urlLiveStudent)
                    //按课程类型区分
                    when(t?.data?.type) {
                        "1", "5" ->mainFragment.loginToCcLive(
                                uri.getQueryParameter("roomid") ?: "",
                                uri.getQueryParameter("userid") ?: "",
                                App.instance.ccToken ?: "",
                                t.data.teacherId ?: "",
                                t.data.id,
                                skuId,
                                isPublic,
                                false)

                        "4", "6" -> {
                            // Role "1" calls loginToCcRoom, which takes the lesson name but no
                            // token or isPublic flag. Any other role joins through loginToCcLive
                            // with the last argument true, while types "1" and "5" pass false.
                            if (t.data.role == "1") {
                                mainFragment.loginToCcRoom(
                                        uri.getQueryParameter("roomid") ?: "",
                                        uri.getQueryParameter("userid") ?: "",
                                        t.data.teacherId ?: "",
                                        t.data.id,
                                        t.data.name,
                                        skuId)
                            } else {
                                mainFragment.loginToCcLive(
                                        uri.getQueryParameter("roomid") ?: "",
                                        uri.getQueryParameter("userid") ?: "",
                                        App.instance.ccToken ?: "",
                                        t.data.teacherId ?: "",
                                        t.data.id,
                                        skuId,
                                        isPublic,
                                        true)
                            }
                        }
                    }
                }
                //未开始
                "10" -> {
                    ToastUtil.showShort(mainFragment.activity, "老师还未开课，请等待")
                }
                //已结束
                "30" -> {
                    ToastUtil.showShort(mainFragment.activity, "回放生成中,请稍后重试")
                }
                //回放信息生成完毕    40
                "40" -> {
                    // A null playback URL takes the elvis branch and an empty one takes the else
                    // branch. Both show the same toast, so a replay is tried only with a non-empty
                    // URL.
                    t.data?.urlLivePlayback?.let {
                        if (it.isNotEmpty()) {
                            // With no user_2, the code sets loginType to 1 and opens
                            // SmsLoginActivity instead of the replay.
                            if (App.instance.user_2 == null)  {
                                App.instance.loginType = 1
                                mainFragment.startActivity(Intent(mainFragment.activity, SmsLoginActivity::class.java))
                            } else {
                                val uri = Uri.parse(t.data.urlLivePlayback)
                                // The user id comes before the room id here, unlike in the live
                                // calls. The last argument is "1" for types "1" and "5". Inside
                                // this branch the type can only otherwise be "4" or "6", which
                                // give "2".
                                mainFragment.loginToCcReplay(
                                        uri.getQueryParameter("userid") ?: "",
                                        uri.getQueryParameter("roomid") ?: "",
                                        uri.getQueryParameter("liveid") ?: "",
                                        uri.getQueryParameter("recordid") ?: "",
                                                App.instance.ccToken ?: "",
                                                t.data.teacherId ?: "",
                                                t.data.id,
                                                skuId,
                                                t.data.name,
                                                isPublic,
                                     when (t.data.type) {
                                                "1", "5" -> {
                                                    "1"
                                                }
                                                else -> {
                                                    "2"
                                                }
                                    }
                                )
                            }

                        } else {
                            ToastUtil.showShort(mainFragment.activity, "回放生成中,请稍后重试")
                        }
                    }
                        ?: ToastUtil.showShort(mainFragment.activity, "回放生成中,请稍后重试")
                }
                else         -> {
                    ToastUtil.showShort(mainFragment.activity, "老师还未开课，请等待")
                }
            }
        }
        //2：点播类型
            if(t.data?.type=="2") {

            // Qualities are added in the fixed order 标清, 高清, 原画, and only when their URL is
            // non-empty. For example, if only urlVideoHd and urlVideoSource are set, the list
            // holds two entries with 高清 first.
            val qualityList = ArrayList<QualityBean>()

            if (t.data.urlVideoBd != null && t.data.urlVideoBd.length > 0) {
                val quality = QualityBean()
                quality.url = t.data.urlVideoBd
                quality.title = "标清"
                qualityList.add(quality)
            }
            if (t.data.urlVideoHd != null && t.data.urlVideoHd.length > 0) {
                val quality = QualityBean()
                quality.url = t.data.urlVideoHd
                quality.title = "高清"
                qualityList.add(quality)
            }
            if (t.data.urlVideoSource != null && t.data.urlVideoSource.length > 0) {
                val quality = QualityBean()
                quality.url = t.data.urlVideoSource
                quality.title = "原画"
                qualityList.add(quality)
            }

            // When all three URLs are empty, nothing opens and no toast is shown; only the dialog
            // is dismissed.
            if (qualityList.isNotEmpty()) {

                // The list goes through putExtra's Serializable overload, since ArrayList
                // implements Serializable. examType is always "1".
                mainFragment.startActivity(Intent(mainFragment.activity, RePlayRecordingActivity::class.java)
                        .putExtra("url", qualityList)
                        .putExtra("relationId", t.data.id)
                        .putExtra("examType", "1")
                        .putExtra("title", t.data.name)
                        .putExtra("isPublicClass", isPublic)
                        .putExtra("skuId", skuId)
                )
            }
            }
            }
            mainFragment.customeDialog?.dismiss()
            }

            override fun onFail(e: ApiException?) {
            // A failed request only closes the dialog, and this method shows no message.
            mainFragment.customeDialog?.dismiss()
            }
            }
