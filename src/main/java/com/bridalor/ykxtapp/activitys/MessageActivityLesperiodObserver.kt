/*
 * Handles the server's lesson-period response and sends the user to the matching player or room.
 * For types 1, 5, 4 and 6 it branches on status: it shows a toast, opens SMS login, starts a
 * replay through loginToCcReplay, or joins live through loginToCcLive or loginToCcRoom. For type 2
 * it collects the non-empty video URLs and opens RePlayRecordingActivity. Every action runs
 * through the MessageActivity passed in, together with skuId and isPublic, and App supplies the
 * user, the token and the current time.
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

import java.text.SimpleDateFormat
import java.util.Date

class MessageActivityLesperiodObserver(val messageActivity: MessageActivity,val skuId:String,val isPublic:Boolean,context: Context) : BaseObserver<RespCourseLesperiodBean>(context){
    override fun onSuccess(t: RespCourseLesperiodBean?) {
        // Nothing happens unless code is 0 and data is present, so any other response ends here
        // without feedback.
        if(t != null && t.code ==0 && t.data!=null){
            if(t.data!!.type == "1"||t.data!!.type == "5" ||t.data!!.type == "4"||t.data!!.type == "6"){
                // Query parameters of the student live URL feed the status 20 branch and the
                // time-checked branch, and the status 40 branch declares its own uri from the
                // playback URL instead.
                val uri = Uri.parse(t.data!!.urlLiveStudent)
                when(t.data?.status){
                    "30"->{
                        ToastUtil.showShort(messageActivity,"回放生成中,请稍后重试")
                    }
                    "40"->{
                        if(t.data?.urlLivePlayback != null &&t.data?.urlLivePlayback!!.isNotEmpty()){
                            // With no user_2, the replay is not opened: loginType is set to 1 and
                            // SMS login starts instead.
                            if(App.getInstance().user_2 == null){
                                App.getInstance().loginType =1
                                messageActivity.startActivity(Intent(messageActivity, SmsLoginActivity::class.java))
                            }else{
                                val uri = Uri.parse(t.data?.urlLivePlayback)
                                // The room, live and record ids come from the playback URL's query
                                // string, and a missing one becomes an empty string; the last
                                // argument is "1" for types 1 and 5 and "2" for types 4 and 6.
                                messageActivity.loginToCcReplay(uri.getQueryParameter("userid") ?: "",uri.getQueryParameter("roomid") ?: "",uri.getQueryParameter("liveid") ?: "",
                                    uri.getQueryParameter("recordid")?: "", App.getInstance().ccToken?:"",t.data?.teacherId?:"",t.data!!.id,skuId,t.data!!.name,isPublic,if(t.data!!.type == "1"||t.data!!.type == "5" ) "1" else "2")
                            }

                        }else{
                            ToastUtil.showShort(messageActivity,"回放生成中,请稍后重试")
                        }
                    }
                    "20"->{
                        if(t.data!!.type == "1"||t.data!!.type == "5"){
                            messageActivity.loginToCcLive(uri.getQueryParameter("roomid") ?: "",uri.getQueryParameter("userid") ?: "", App.getInstance().ccToken?:"",t.data?.teacherId?:"",
                                t.data!!.id,skuId,false,false)
                        }else if(t.data!!.type == "4"||t.data!!.type == "6"){
                            // Role "1" joins through loginToCcRoom, which takes no ccToken; any
                            // other role uses loginToCcLive with its last flag set to true.
                            if(t.data!!.role =="1"){
                                messageActivity.loginToCcRoom(uri.getQueryParameter("roomid") ?: "",uri.getQueryParameter("userid") ?: "",t.data?.teacherId?:"",t.data!!.id,
                                    t.data!!.name,skuId)
                            }else{
                                messageActivity.loginToCcLive(uri.getQueryParameter("roomid") ?: "",uri.getQueryParameter("userid") ?: "", App.getInstance().ccToken?:"",t.data?.teacherId?:"",
                                    t.data!!.id,skuId,false,true)
                            }
                        }
                    }
                    else ->{
                        // Formatting the App time and parsing it back keeps whole seconds only, so
                        // both dates are compared at the same precision as beginDate.
                        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        val book =Date(App.getInstance().time)
                        val  time = formatter.format(book)
                        val date_1 = formatter.parse(time)
                        val date_2 = formatter.parse(t.data?.beginDate)
                        // entering is allowed from ten minutes before the start time
                        date_1!!.time += 10*60 *1000
                        // Ten minutes are added to now before comparing: with beginDate 10:00:00,
                        // a time of 09:51:00 becomes 10:01:00 and enters, while 09:49:00 becomes
                        // 09:59:00 and shows the wait toast.
                        if(date_1.time >= date_2.time){
                            if(t.data!!.type == "1"||t.data!!.type == "5"){
                                messageActivity.loginToCcLive(uri.getQueryParameter("roomid") ?: "",uri.getQueryParameter("userid") ?: "", App.getInstance().ccToken?:"",t.data?.teacherId?:"",
                                    t.data!!.id,skuId,false,false)
                            }else if(t.data!!.type == "4"||t.data!!.type == "6"){
                                if(t.data!!.role =="1"){
                                    messageActivity.loginToCcRoom(uri.getQueryParameter("roomid") ?: "",uri.getQueryParameter("userid") ?: "",t.data?.teacherId?:"",t.data!!.id,
                                        t.data!!.name,skuId)
                                }else{
                                    messageActivity.loginToCcLive(uri.getQueryParameter("roomid") ?: "",uri.getQueryParameter("userid") ?: "", App.getInstance().ccToken?:"",t.data?.teacherId?:"",
                                        t.data!!.id,skuId,false,true)
                                }
                            }
                        }else{
                            ToastUtil.showShort(messageActivity,"老师还未开课，请等待")
                        }

                    }
                }
            }else if(t.data?.type == "2"){
                // Qualities are added in a fixed order of bd, hd, then source, and each one is
                // added only when its URL is non-empty, so the list can hold zero to three
                // entries.
                val  qualityBeans  = ArrayList<QualityBean>()

                if(t.data?.urlVideoBd != null && t.data?.urlVideoBd!!.isNotEmpty()){
                    val qualityBean = QualityBean()
                    qualityBean.url = t.data?.urlVideoBd
                    qualityBean.title = "标清"
                    qualityBeans.add(qualityBean)
                }

                if(t.data?.urlVideoHd != null && t.data?.urlVideoHd!!.isNotEmpty()){
                    val qualityBean = QualityBean()
                    qualityBean.url = t.data?.urlVideoHd
                    qualityBean.title = "高清"
                    qualityBeans.add(qualityBean)
                }

                if(t.data?.urlVideoSource != null && t.data?.urlVideoSource!!.isNotEmpty()){
                    val qualityBean = QualityBean()
                    qualityBean.url = t.data?.urlVideoSource
                    qualityBean.title = "原画"
                    qualityBeans.add(qualityBean)
                }
                // When none of the three URLs is set, no screen opens and no toast is shown.
                if(qualityBeans.isNotEmpty()){
                    // The whole quality list is passed as the "url" extra, with the lesson id as
                    // relationId and a fixed examType of "1".
                    messageActivity.startActivity(Intent(messageActivity, RePlayRecordingActivity::class.java)
                        .putExtra("url",qualityBeans)
                        .putExtra("relationId",t.data!!.id)
                        .putExtra("examType","1")
                        .putExtra("title",t.data!!.name).putExtra("isPublicClass",isPublic)
                        .putExtra("skuId",skuId)
                    )
                }
            }
        }
    }

    override fun onFail(e: ApiException?) {

    }
}
