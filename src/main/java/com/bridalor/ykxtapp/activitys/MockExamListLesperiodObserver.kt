/*
 * Turns the response for one mock-exam lesson period into navigation, with the id and mockExamId
 * given at construction passed through to every activity call. onSuccess branches first on the
 * lesson type and then on the status code. It reads room and user parameters from the returned
 * live or playback URL and hands them to the activity's loginToCcLive, loginToCcRoom or
 * loginToCcReplay. Type "2" instead builds a list of video qualities and opens
 * RePlayRecordingActivity. Both onSuccess and onFail end by dismissing the activity's
 * customeDialog, so it is closed whatever the outcome.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.entity.QualityBean
import com.bridalor.ykxtapp.entity.RespCourseLesperiodBean
import com.bridalor.ykxtapp.fragments.dialog.AlertMiniFragment
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import java.io.Serializable

/**
 * 模考查看详情
 */
class MockExamListLesperiodObserver<A>(private var activity: A, private var id: String, private var mockExamId: String, context: Context) : BaseObserver<RespCourseLesperiodBean>(context) where A : BaseActivity, A : MockLessonScreen {

    /**
     * Only the dialog is dismissed when the response is null, code is not 0, data is null, or type
     * is none of "1", "2", "4", "5" or "6".
     */
    override fun onSuccess(t: RespCourseLesperiodBean?) {
        if (t != null) {
            if (t.code==0 && t.data != null) {
                val liveState=t.data.status
                if(t.data.type=="1"|| t.data.type=="5"||t.data.type=="4"||t.data.type=="6"){
                    when (liveState) {
                        //直播中
                        "20" -> {
                            // Missing query parameters fall back to empty strings through the
                            // elvis operator, so the login calls get non-null ids.
                            val uri = Uri.parse(t.data.urlLiveStudent)
                            if (t.data.type == "1" || t.data.type == "5") {
                                val roomId = uri.getQueryParameter("roomid")?:""
                                val userId = uri.getQueryParameter("userid")?:""
                                // A null ccToken or teacherId is replaced by an empty string
                                // before being passed on.
                                val viewerToken = if(App.instance.ccToken!=null) App.instance.ccToken else ""
                                val teacherId=if(t.data.teacherId!=null) t.data.teacherId else ""
                                val cclesperiodId=t.data.id
                                // This path passes false as the boolean argument, while the type
                                // "4"/"6" viewer path below passes true; its effect is decided
                                // inside loginToCcLive.
                                activity.loginToCcLive(roomId, userId, viewerToken,teacherId,cclesperiodId,false,id,mockExamId)
                            }else if(t.data.type == "4" || t.data.type == "6"){
                                // For type "4" or "6", role "1" enters through loginToCcRoom with
                                // the lesson name and no viewer token; any other role takes the
                                // viewer branch.
                                if(t.data.role=="1"){
                                    val roomId = uri.getQueryParameter("roomid")?:""
                                    val userId = uri.getQueryParameter("userid")?:""
                                    val teacherId=if(t.data.teacherId!=null) t.data.teacherId else ""
                                    val cclesperiodId=t.data.id
                                    val cclesperiodName=t.data.name
                                    activity.loginToCcRoom(roomId,userId,teacherId,cclesperiodId,cclesperiodName,id,mockExamId)
                                }else{
                                    // A watchType of "2" shows AlertMiniFragment instead of
                                    // joining; the !! operators throw if newInstance or
                                    // supportFragmentManager returns null.
                                    if(t.data.watchType!=null && t.data.watchType=="2"){
                                        val dialog=AlertMiniFragment().newInstance()!!
                                        dialog.show(activity.supportFragmentManager!!,"AlertMiniFragment")
                                    }else{
                                        val roomId = uri.getQueryParameter("roomid")?:""
                                        val userId = uri.getQueryParameter("userid")?:""
                                        val viewerToken = if(App.instance.ccToken!=null) App.instance.ccToken else ""
                                        val teacherId=if(t.data.teacherId!=null) t.data.teacherId else ""
                                        val cclesperiodId=t.data.id
                                        activity.loginToCcLive(roomId, userId, viewerToken,teacherId,cclesperiodId,true,id,mockExamId)
                                    }
                                }
                            }
                        }
                        //回放请求中
                        "30" -> {
                            // Status "30" only shows a toast and opens nothing.
                            ToastUtil.showShort(activity, "回放生成中,请稍后重试")
                        }
                        //回放
                        "40" -> {
                            // Status "40" needs a non-empty playback URL; a null or empty one
                            // gives the same toast as status "30".
                            if (t.data.urlLivePlayback != null && t.data.urlLivePlayback.isNotEmpty()) {
                                // With no user_2, loginType is set to 1 before SmsLoginActivity
                                // opens, and no replay is started in this call.
                                if (App.instance.user_2 == null) {
                                    App.instance.loginType = 1
                                    activity.startActivity(Intent(activity, SmsLoginActivity::class.java))
                                } else {
                                    val uri = Uri.parse(t.data.urlLivePlayback)
                                    val userId = uri.getQueryParameter("userid")?:""
                                    val roomId = uri.getQueryParameter("roomid")?:""
                                    val liveId = uri.getQueryParameter("liveid")?:""
                                    val recordid= uri.getQueryParameter("recordid")?:""
                                    val viewerToken = if(App.instance.ccToken!=null) App.instance.ccToken else ""
                                    val teacherId=if(t.data.teacherId!=null) t.data.teacherId else ""
                                    val cclesperiodId=t.data.id
                                    val cclesperiodName=t.data.name
                                    // Types "1" and "5" map to "1", and every other type reaching
                                    // here maps to "2"; for example, type "6" gives "2".
                                    val type=if(t.data.type == "1" || t.data.type == "5")  "1" else "2"
                                    activity.loginToCcReplay(userId, roomId, liveId,recordid, viewerToken,teacherId,cclesperiodId,cclesperiodName,type,id,mockExamId)
                                }
                            } else {
                                ToastUtil.showShort(activity, "回放生成中,请稍后重试")
                            }
                        }
                        else -> {
                            // Any other status, for example "10" or null, shows the not-yet-live
                            // toast.
                            ToastUtil.showShort(activity, "还未到达直播时间~")
                        }
                    }
                }else if(t.data.type=="2"){
                    // Qualities are added in the fixed order 标清, 高清, 原画, and null or empty URLs
                    // are skipped. For example, if only urlVideoHd and urlVideoSource are set, the
                    // list is [高清, 原画].
                    val qualityList = ArrayList<QualityBean>()
                    val hDefinitionPlaybackVideo = t.data.urlVideoBd
                    if (hDefinitionPlaybackVideo != null && hDefinitionPlaybackVideo.isNotEmpty()) {
                        var qualityBeanBd = QualityBean()
                        qualityBeanBd.url = hDefinitionPlaybackVideo
                        qualityBeanBd.title = "标清"
                        qualityList.add(qualityBeanBd)
                    }
                    val playbackVideo = t.data.urlVideoHd
                    if (playbackVideo != null && playbackVideo.isNotEmpty()) {
                        var qualityBean = QualityBean()
                        qualityBean.url = playbackVideo
                        qualityBean.title = "高清"
                        qualityList.add(qualityBean)
                    }
                    val btPlaybackVideo = t.data.urlVideoSource
                    if (btPlaybackVideo != null && btPlaybackVideo.isNotEmpty()) {
                        var qualityBean = QualityBean()
                        qualityBean.url = btPlaybackVideo
                        qualityBean.title = "原画"
                        qualityList.add(qualityBean)
                    }
                    // If all three URLs are empty, nothing is recorded and no player opens. The
                    // viewing record is submitted before the player starts.
                    if (qualityList.isNotEmpty()) {
                        //上传观看记录(模考)
                        activity.submitUserLespriodRecord(id,mockExamId)
                        // The ArrayList is passed as a Serializable extra under "url", alongside
                        // relationId, title, examType "1" and isMock true.
                        activity.startActivity(
                            Intent(activity, RePlayRecordingActivity::class.java).putExtra("url", qualityList as Serializable).putExtra("relationId",t.data.id)
                                .putExtra("examType", "1").putExtra("title",t.data.name).putExtra("isMock",true)
                        )
                    }
                }
            }
        }
        // This runs after every onSuccess path, including a null or failed response.
        if (activity.customeDialog != null) {
            activity.customeDialog!!.dismiss()
        }
    }

    /**
     * An error only closes the dialog; no navigation or toast happens in this method.
     */
    override fun onFail(e: ApiException) {
        if (activity.customeDialog != null) {
            activity.customeDialog!!.dismiss()
        }
    }
}
