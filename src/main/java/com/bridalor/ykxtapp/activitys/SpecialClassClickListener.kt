/*
 * Handles a tap on one lesson of the special-class detail screen by branching on the lesson's type
 * and status. Types "1" and "5" are live lessons: status "30" shows a please-retry toast, status
 * "40" opens a CC replay built from the playback URL, or, if that URL is empty, enters the live
 * room once the start is near. Type "2" collects the available video URLs as quality options and
 * opens RePlayRecordingActivity with them. The host activity supplies skuId and the two CC login
 * methods.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.net.Uri
import android.view.View
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.entity.QualityBean
import com.bridalor.ykxtapp.entity.RespSpecialClassBean
import com.bridalor.ykxtapp.utils.ToastUtil
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class SpecialClassClickListener(
    private val activity: MySpecialClassDetailActivity,
    private val model: RespSpecialClassBean.DataBean
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (model?.type == "1" || model?.type == "5") {
            if (model?.status == "30") {
                ToastUtil.showShort(activity, "回放生成中,请稍后重试")
            } else if (model?.status == "40") {
                //点击回放
                if (!model?.urlLivePlayback.isNullOrEmpty()) {
                    val uri = Uri.parse(model?.urlLivePlayback)
                    // A missing query parameter becomes an empty string, so the login call always
                    // receives non-null arguments.
                    val userid = uri.getQueryParameter("userid") ?: ""
                    val roomid = uri.getQueryParameter("roomid") ?: ""
                    val liveId = uri.getQueryParameter("liveid") ?: ""
                    val recordId = uri.getQueryParameter("recordid") ?: ""
                    activity.loginToCcReplay(
                        userid, roomid, liveId, recordId, App.instance.ccToken ?: "",
                        model?.teacherId ?: "", model.id, activity.skuId, model!!.name
                    )
                } else {
                    //点击直播
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    // Formatting App.instance.time and parsing it back drops the milliseconds, so
                    // the comparison works in whole seconds like beginDate.
                    val dateStr = sdf.format(Date(App.instance.time))
                    // 开课前10分钟内即可进入直播间
                    val endTime = sdf.parse(dateStr).time + 10 * 60 * 1000
                    // beginDate must use the same yyyy-MM-dd HH:mm:ss pattern, or
                    // SimpleDateFormat.parse throws ParseException.
                    val beginTime = sdf.parse(model?.beginDate).time
                    if (endTime >= beginTime) {
                        val uri = Uri.parse(model?.urlLiveStudent)
                        val roomid = uri.getQueryParameter("roomid") ?: ""
                        val userid = uri.getQueryParameter("userid") ?: ""
                        activity.loginToCcLive(
                            roomid, userid, App.instance.ccToken ?: "",
                            model?.teacherId ?: "", model.id, activity.skuId
                        )
                    } else {
                        ToastUtil.showShort(activity, "老师还未开课，请等待")
                    }
                }
            } else {
                ToastUtil.showShort(activity, "老师还未开课，请等待")
            }
        } else if (model?.type == "2") {
            // Options are added in the order standard, high, source quality, and each empty URL is
            // skipped.
            val videoQualityList = ArrayList<QualityBean>()
            if (!model?.urlVideoBd.isNullOrEmpty()) {
                videoQualityList.add(
                    QualityBean().apply {
                        url = model?.urlVideoBd
                        title = "标清"
                    }
                )
            }
            if (!model?.urlVideoHd.isNullOrEmpty()) {
                videoQualityList.add(
                    QualityBean().apply {
                        url = model?.urlVideoHd
                        title = "高清"
                    }
                )
            }
            if (!model?.urlVideoSource.isNullOrEmpty()) {
                videoQualityList.add(
                    QualityBean().apply {
                        url = model?.urlVideoSource
                        title = "原画"
                    }
                )
            }
            // If all three URLs are empty, the tap does nothing. Types other than 1, 2 and 5 are
            // ignored too.
            if (videoQualityList.isNotEmpty()) {
                val intent = Intent(activity, RePlayRecordingActivity::class.java)
                    .putParcelableArrayListExtra("url", videoQualityList)
                    .putExtra("relationId", model?.id)
                    .putExtra("title", model?.name)
                    .putExtra("skuId", activity.skuId)
                activity.startActivity(intent)
            }
        }
    }

}
