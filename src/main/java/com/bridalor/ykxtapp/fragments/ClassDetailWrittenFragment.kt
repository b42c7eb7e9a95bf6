/*
 * Shows a class's written-course lesson tree in a grouped RecyclerView and routes taps on lessons,
 * homework and courseware to live rooms, replays, recorded video, exams or document pages.
 * initData loads the top-level records into `list`, and the GroupMyClassAdapter built in initView
 * holds that same list, so observers change it in place and then notify the adapter. Group headers
 * fetch chapters or lesson lists on demand, chapter rows fetch their own lessons, and "more" taps
 * refresh one lesson's progress and type. Every request is bound to the fragment lifecycle, runs
 * on the io scheduler and delivers on the main thread. The whole list reloads when an
 * ExercisesRefreshEvent or RobSuccessEvent arrives.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import vellador.zhixing.com.vellador.utils.ConstantUtils
import vellador.zhixing.com.vellador.utils.SPUtils

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.MyClassDetailActivity
import com.bridalor.ykxtapp.activitys.RePlayRecordingActivity
import com.bridalor.ykxtapp.activitys.TakingExamActivity
import com.bridalor.ykxtapp.activitys.WebsActivity
import com.bridalor.ykxtapp.adapter.GroupMyClassAdapter
import com.bridalor.ykxtapp.adapter.GroupMyClassItemAdapter
import com.bridalor.ykxtapp.entity.BaseResponse
import com.bridalor.ykxtapp.entity.CourseLesProgessBean
import com.bridalor.ykxtapp.entity.CourseLesperiodBean
import com.bridalor.ykxtapp.entity.CourseProgrressBean
import com.bridalor.ykxtapp.entity.CourseTaskLesperiodBean
import com.bridalor.ykxtapp.entity.QualityBean
import com.bridalor.ykxtapp.entity.RespQrCodeBean
import com.bridalor.ykxtapp.entity.RespCourseTaskBean
import com.bridalor.ykxtapp.event.ExercisesRefreshEvent
import com.bridalor.ykxtapp.event.RobSuccessEvent
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.lang.ref.SoftReference
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.fragment_calss_detail_written_new.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as both the group-level and the item-level click listener for the adapter. Every handler
 * finds its lesson by indexing into `list` with the positions it receives, so those positions must
 * match the adapter's current data.
 */
class ClassDetailWrittenFragment : BaseFragment(), GroupMyClassAdapter.OnClassGroupAdapterListener,
    GroupMyClassItemAdapter.OnClassGroupItemAdapterListener {
    /**
     * Handles a tap on a lesson that sits directly under a group. After the expiry gate, types
     * "1", "5", "4" and "6" are routed by `status`: "20" joins the live session, "30" only shows a
     * toast, "40" opens the replay when a playback URL exists, and any other status joins only
     * from ten minutes before the start. Type "2" opens recorded video, and any other type does
     * nothing. Each route that goes ahead logs its own analytics event with skuid, itemId and
     * name.
     */
    override fun clickItem(groupPosition: Int, childPosition: Int) {
        val model = list[groupPosition].listLesperiod[childPosition]

        // `expiryDate` is read from the fragment arguments in initView. When it is set, every
        // lesson, homework and courseware action stops here with a toast.
        if (expiryDate) {
            ToastUtil.showShort(activity, "班级已过期，有问题请联系示例书院哟~")
            return
        }
        if (model?.type == "1" || model?.type == "5" || model?.type == "4" || model?.type == "6") {
            //直播逻辑
            when (model.status) {
                "20" -> {
                    //进入直播
                    val map = HashMap<String, String>()
                    map["skuid"] = skuId
                    map["itemId"] = model.id
                    map["name"] = model.name
                    MobclickAgent.onEvent(activity, "event148", map)
                    // The room and user ids come from the query string of the student live URL. A
                    // missing parameter is passed on as an empty string, not null.
                    val uri = Uri.parse(model.urlLiveStudent)
                    // Types "1" and "5" always join through loginToCcLive with the final flag
                    // false. Types "4" and "6" take one of two paths depending on the lesson's
                    // role.
                    if (model.type == "1" || model.type == "5") {
                        (activity as MyClassDetailActivity).loginToCcLive(
                            uri.getQueryParameter("roomid") ?: "",
                            uri.getQueryParameter("userid") ?: "",
                            App.instance.ccToken ?: "",
                            model.teacherId ?: "",
                            model.id,
                            skuId,
                            false
                        )
                    } else if (model.type == "4" || model.type == "6") {
                        // Role "1" goes through loginToCcRoom, which takes the lesson name but no
                        // token or skuId. Every other role uses loginToCcLive with the final flag
                        // true.
                        if (model.role == "1") {
                            //管理员
                            (activity as MyClassDetailActivity).loginToCcRoom(
                                uri.getQueryParameter("roomid") ?: "",
                                uri.getQueryParameter("userid") ?: "",
                                model.teacherId ?: "",
                                model.id,
                                model.name
                            )
                        } else {
                            //进入候场
                            (activity as MyClassDetailActivity).loginToCcLive(
                                uri.getQueryParameter("roomid") ?: "",
                                uri.getQueryParameter("userid") ?: "",
                                App.instance.ccToken ?: "",
                                model.teacherId ?: "",
                                model.id,
                                skuId,
                                true
                            )
                        }
                    }
                }
                "30" -> {
                    // Status "30" opens nothing. It only tells the user that the replay is still
                    // being generated.
                    ToastUtil.showShort(activity, "回放生成中,请稍后重试")
                }
                "40" -> {
                    val map = HashMap<String, String>()
                    map["skuid"] = skuId
                    map["itemId"] = model.id
                    map["name"] = model.name
                    MobclickAgent.onEvent(activity, "event141", map)
                    //进入录播
                    if (model.urlLivePlayback != null && model.urlLivePlayback.isNotEmpty()) {
                        // A replay needs userid, roomid, liveid and recordid from the playback
                        // URL. The last argument is "1" for types "1" and "5", and "2" for types
                        // "4" and "6".
                        val uri = Uri.parse(model.urlLivePlayback)
                        (activity as MyClassDetailActivity).loginToCcReplay(
                            uri.getQueryParameter("userid") ?: "",
                            uri.getQueryParameter("roomid") ?: "",
                            uri.getQueryParameter("liveid") ?: "",
                            uri.getQueryParameter("recordid") ?: "",
                            App.instance.ccToken ?: "",
                            model.teacherId ?: "",
                            model.id,
                            skuId,
                            model.name,
                            when (model.type) {
                                "1", "5" -> {
                                    "1"
                                }
                                else -> {
                                    "2"
                                }
                            }
                        )
                    } else {
                        // When status is "40" but the playback URL is null or empty, the user sees
                        // the same message as for status "30".
                        ToastUtil.showShort(activity, "回放生成中,请稍后重试")

                    }

                }
                else -> {
                    val map = HashMap<String, String>()
                    map["skuid"] = skuId
                    map["itemId"] = model.id
                    map["name"] = model.name
                    MobclickAgent.onEvent(activity, "event142", map)
                    //进入候场
                    val time = App.instance.time
                    // The App time is formatted and then parsed back, which drops everything below
                    // whole seconds. Both sides of the later comparison then have the same
                    // "yyyy-MM-dd HH:mm:ss" precision as beginDate.
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    val nowTime = dateFormat.parse(dateFormat.format(Date(time)))
                    // If beginDate does not match the pattern, parse throws ParseException. 600000
                    // ms is ten minutes: for a lesson that begins at 19:00:00, a current time of
                    // 18:50:00 or later passes the check below, while 18:49:59 gets the "not
                    // started" toast.
                    val startTime = dateFormat.parse(model.beginDate)
                    //直播提前10分钟进入候场
                    if (nowTime.time + 600000 >= startTime!!.time) {
                        // Once the time check passes, routing repeats the status "20" branch: the
                        // same URL parsing and the same type and role split.
                        val uri = Uri.parse(model.urlLiveStudent)
                        if (model.type == "1" || model.type == "5") {
                            (activity as MyClassDetailActivity).loginToCcLive(
                                uri.getQueryParameter("roomid") ?: "",
                                uri.getQueryParameter("userid") ?: "",
                                App.instance.ccToken ?: "",
                                model.teacherId ?: "",
                                model.id,
                                skuId,
                                false
                            )
                        } else if (model.type == "4" || model.type == "6") {
                            if (model.role == "1") {
                                //管理员
                                (activity as MyClassDetailActivity).loginToCcRoom(
                                    uri.getQueryParameter("roomid") ?: "",
                                    uri.getQueryParameter("userid") ?: "",
                                    model.teacherId ?: "",
                                    model.id,
                                    model.name
                                )
                            } else {
                                //进入候场
                                (activity as MyClassDetailActivity).loginToCcLive(
                                    uri.getQueryParameter("roomid") ?: "",
                                    uri.getQueryParameter("userid") ?: "",
                                    App.instance.ccToken ?: "",
                                    model.teacherId ?: "",
                                    model.id,
                                    skuId,
                                    true
                                )
                            }
                        }
                    } else {
                        // Shown when the lesson starts more than ten minutes from now.
                        ToastUtil.showShort(activity, "老师还未开课，请等待")
                    }
                }
            }
        } else if (model?.type == "2") {
            //录播逻辑
            val map = HashMap<String, String>()
            map["skuid"] = skuId
            map["itemId"] = model.id
            map["name"] = model.name
            MobclickAgent.onEvent(activity, "event149", map)
            // Recorded lessons offer up to three qualities in a fixed order: standard, high, then
            // source. Each one is added only when its URL is non-empty, so a lesson with only
            // urlVideoHd gives a one-entry list.
            val url = ArrayList<QualityBean>()
            if (model.urlVideoBd != null && model.urlVideoBd.isNotEmpty()) {
                val bean = QualityBean()
                bean.url = model.urlVideoBd
                bean.title = "标清"
                url.add(bean)
            }
            if (model.urlVideoHd != null && model.urlVideoHd.isNotEmpty()) {
                val bean = QualityBean()
                bean.url = model.urlVideoHd
                bean.title = "高清"
                url.add(bean)
            }
            if (model.urlVideoSource != null && model.urlVideoSource.isNotEmpty()) {
                val bean = QualityBean()
                bean.url = model.urlVideoSource
                bean.title = "原画"
                url.add(bean)
            }
            // If no URL is usable, the tap does nothing and shows no message.
            if (!url.isEmpty()) {
                // RePlayRecordingActivity receives the quality list together with the lesson id as
                // relationId, the name as title, examType "1" and skuId.
                startActivity(
                    Intent(activity, RePlayRecordingActivity::class.java)
                        .putParcelableArrayListExtra("url", url)
                        .putExtra("relationId", model.id)
                        .putExtra("title", model.name)
                        .putExtra("examType", "1")
                        .putExtra("skuId", skuId)
                )
            }
        }
    }


    /**
     * Opens homework for a top-level lesson according to workStatus. "1" starts the paper, "2" and
     * "4" open the existing report, "3" only shows a toast, and any other value does nothing. The
     * double-click guard runs after the expiry check and before analytics, so a rapid second tap
     * logs nothing.
     */
    override fun clickHomeWork(groupPosition: Int, childPosition: Int) {
        val model = list[groupPosition].listLesperiod[childPosition]
        if (expiryDate) {
            ToastUtil.showShort(activity, "班级已过期，有问题请联系示例书院哟~")
            return
        }
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        // Starting a paper passes examPaperId as both relationId and id, together with type "0"
        // and catgName. The report paths below pass userExamPaperId as reportId and add tips "1"
        // instead.
        if (model?.workStatus == "1") {
            val map = HashMap<String, String>()
            map["skuid"] = skuId
            map["itemId"] = model.id
            map["name"] = model.name
            MobclickAgent.onEvent(activity, "event144", map)
            val intent = Intent(activity, TakingExamActivity::class.java)
            intent.putExtra("relationId", model.examPaperId)
            intent.putExtra("id", model.examPaperId)
            // subjectId comes from the "exam_subject_id" preference in the "jswApp" store, and an
            // empty value is sent as "0". The context!! call requires the fragment to be attached.
            val jswApp = "${SPUtils.getStringPreference(context!!, "jswApp", "exam_subject_id", "")}"
            intent.putExtra("subjectId", if (jswApp.isNotEmpty()) jswApp else "0")
            intent.putExtra("type", "0")
            intent.putExtra("relationType", "2")
            intent.putExtra("catg", "27")
            intent.putExtra("title", "课后作业")
            intent.putExtra("catgName", "课后作业")
            startActivity(intent)
        } else if (model?.workStatus == "2") {
            val map = HashMap<String, String>()
            map["skuid"] = skuId
            map["itemId"] = model.id
            map["name"] = model.name
            MobclickAgent.onEvent(activity, "event145", map)
            val intent = Intent(activity, TakingExamActivity::class.java)
            val jswApp = "${SPUtils.getStringPreference(context!!, "jswApp", "exam_subject_id", "")}"
            intent.putExtra("subjectId", if (jswApp.isNotEmpty()) jswApp else "0")
            intent.putExtra("reportId", model.userExamPaperId)

            intent.putExtra("relationType", "2")
            intent.putExtra("catg", "27")
            intent.putExtra("id", model.examPaperId)
            intent.putExtra("tips", "1")

            intent.putExtra("title", "课后作业")
            startActivity(intent)
        } else if (model?.workStatus == "3") {
            // Status "3" does not open the paper. It only shows that the teacher is still marking.
            ToastUtil.showShort(activity, "老师批注中")
        } else if (model?.workStatus == "4") {
            val map = HashMap<String, String>()
            map["skuid"] = skuId
            map["itemId"] = model.id
            map["name"] = model.name
            MobclickAgent.onEvent(activity, "event146", map)
            val intent = Intent(activity, TakingExamActivity::class.java)
            val jswApp = "${SPUtils.getStringPreference(context!!, "jswApp", "exam_subject_id", "")}"
            intent.putExtra("subjectId", if (jswApp.isNotEmpty()) jswApp else "0")
            intent.putExtra("reportId", model.userExamPaperId)

            intent.putExtra("relationType", "2")
            intent.putExtra("catg", "27")
            intent.putExtra("id", model.examPaperId)
            intent.putExtra("tips", "1")

            intent.putExtra("title", "课后作业")
            startActivity(intent)
        }
    }

    /**
     * Opens the first courseware document of a top-level lesson. Unlike the homework handler, this
     * one logs the analytics event before the double-click guard, so a rapid repeat tap is still
     * counted but does not fetch the document again.
     */
    override fun clickCourseware(groupPosition: Int, childPosition: Int) {
        val model = list[groupPosition].listLesperiod[childPosition]
        if (expiryDate) {
            ToastUtil.showShort(activity, "班级已过期，有问题请联系示例书院哟~")
            return
        }
        val map = HashMap<String, String>()
        map["skuid"] = skuId
        map["itemId"] = model.id
        map["name"] = model.name
        MobclickAgent.onEvent(activity, "event143", map)
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        // The lesson id is all that is needed. The document lookup and page opening happen in
        // listLesperiodDocByLesperiodId.
        listLesperiodDocByLesperiodId(model.id)
    }

    /**
     * Refreshes one top-level lesson's progress and type. No expiry or double-click check applies
     * here. Tag -1 tells ItemProgressListObserver to index the group's own listLesperiod.
     */
    override fun clickMore(groupPosition: Int, childPosition: Int) {
        val model = list[groupPosition].listLesperiod[childPosition]
        getItemProgressList(groupPosition, childPosition, model.id, -1)
    }

    /**
     * Chapter-level version of clickCourseware. The lesson is found through the group, chapter and
     * lesson positions in itemList, and the same order applies: event first, then guard.
     */
    override fun itemCoursewareClick(fatherPosition: Int, chapterPosition: Int, coursePosition: Int) {
        val model = list[fatherPosition].itemList[chapterPosition].listLesperiod[coursePosition]
        if (expiryDate) {
            ToastUtil.showShort(activity, "班级已过期，有问题请联系示例书院哟~")
            return
        }
        val map = HashMap<String, String>()
        map["skuid"] = skuId
        map["itemId"] = model.id
        map["name"] = model.name
        MobclickAgent.onEvent(activity, "event143", map)
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        listLesperiodDocByLesperiodId(model.id)
    }

    /**
     * Chapter-level version of clickHomeWork. It uses the same workStatus routing, guard order and
     * intent extras; only the lookup through itemList differs.
     */
    override fun itemHomeClick(fatherPosition: Int, chapterPosition: Int, coursePosition: Int) {
        val model = list[fatherPosition].itemList[chapterPosition].listLesperiod[coursePosition]
        if (expiryDate) {
            ToastUtil.showShort(activity, "班级已过期，有问题请联系示例书院哟~")
            return
        }
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        if (model?.workStatus == "1") {
            val map = HashMap<String, String>()
            map["skuid"] = skuId
            map["itemId"] = model.id
            map["name"] = model.name
            MobclickAgent.onEvent(activity, "event144", map)
            val intent = Intent(activity, TakingExamActivity::class.java)
            intent.putExtra("relationId", model.examPaperId)
            intent.putExtra("id", model.examPaperId)
            val jswApp = "${SPUtils.getStringPreference(context!!, "jswApp", "exam_subject_id", "")}"
            intent.putExtra("subjectId", if (jswApp.isNotEmpty()) jswApp else "0")
            intent.putExtra("type", "0")
            intent.putExtra("relationType", "2")
            intent.putExtra("catg", "27")
            intent.putExtra("title", "课后作业")
            intent.putExtra("catgName", "课后作业")
            startActivity(intent)
        } else if (model?.workStatus == "2") {
            val map = HashMap<String, String>()
            map["skuid"] = skuId
            map["itemId"] = model.id
            map["name"] = model.name
            MobclickAgent.onEvent(activity, "event145", map)
            val intent = Intent(activity, TakingExamActivity::class.java)
            val jswApp = "${SPUtils.getStringPreference(context!!, "jswApp", "exam_subject_id", "")}"
            intent.putExtra("subjectId", if (jswApp.isNotEmpty()) jswApp else "0")
            intent.putExtra("reportId", model.userExamPaperId)
            intent.putExtra("relationType", "2")
            intent.putExtra("catg", "27")
            intent.putExtra("id", model.examPaperId)
            intent.putExtra("tips", "1")
            intent.putExtra("title", "课后作业")
            startActivity(intent)
        } else if (model?.workStatus == "3") {
            ToastUtil.showShort(activity, "老师批注中")
        } else if (model?.workStatus == "4") {
            val map = HashMap<String, String>()
            map["skuid"] = skuId
            map["itemId"] = model.id
            map["name"] = model.name
            MobclickAgent.onEvent(activity, "event146", map)
            val intent = Intent(activity, TakingExamActivity::class.java)
            val jswApp = "${SPUtils.getStringPreference(context!!, "jswApp", "exam_subject_id", "")}"
            intent.putExtra("subjectId", if (jswApp.isNotEmpty()) jswApp else "0")
            intent.putExtra("reportId", model.userExamPaperId)

            intent.putExtra("relationType", "2")
            intent.putExtra("catg", "27")
            intent.putExtra("id", model.examPaperId)
            intent.putExtra("tips", "1")

            intent.putExtra("title", "课后作业")
            startActivity(intent)
        }
    }

    /**
     * Passes the chapter position as the second index and the lesson position as tag, so a tag of
     * zero or more selects the nested lesson. For example, group 1, chapter 2, lesson 0 updates
     * list[1].itemList[2].listLesperiod[0].
     */
    override fun itemMoreClick(fatherPosition: Int, chapterPosition: Int, coursePosition: Int) {
        getItemProgressList(
            fatherPosition,
            chapterPosition,
            list[fatherPosition].itemList[chapterPosition].listLesperiod[coursePosition].id,
            coursePosition
        )
    }

    /**
     * Chapter-level version of clickItem. Lessons found through itemList get the same expiry gate
     * and the same status, type, role and ten-minute routing.
     */
    override fun courseClickItem(fatherPosition: Int, chapterPosition: Int, coursePosition: Int) {
        val model = list[fatherPosition].itemList[chapterPosition].listLesperiod[coursePosition]

        if (expiryDate) {
            ToastUtil.showShort(activity, "班级已过期，有问题请联系示例书院哟~")
            return
        }
        if (model?.type == "1" || model?.type == "5" || model?.type == "4" || model?.type == "6") {
            //直播逻辑
            when (model.status) {
                "20" -> {
                    //进入直播
                    val map = HashMap<String, String>()
                    map["skuid"] = skuId
                    map["itemId"] = model.id
                    map["name"] = model.name
                    MobclickAgent.onEvent(activity, "event148", map)
                    // The same parsing and type and role split as the top-level handler. Missing
                    // query parameters become empty strings.
                    val uri = Uri.parse(model.urlLiveStudent)
                    if (model.type == "1" || model.type == "5") {
                        (activity as MyClassDetailActivity).loginToCcLive(
                            uri.getQueryParameter("roomid") ?: "",
                            uri.getQueryParameter("userid") ?: "",
                            App.instance.ccToken ?: "",
                            model.teacherId ?: "",
                            model.id,
                            skuId,
                            false
                        )
                    } else if (model.type == "4" || model.type == "6") {
                        if (model.role == "1") {
                            //管理员
                            (activity as MyClassDetailActivity).loginToCcRoom(
                                uri.getQueryParameter("roomid") ?: "",
                                uri.getQueryParameter("userid") ?: "",
                                model.teacherId ?: "",
                                model.id,
                                model.name
                            )
                        } else {
                            //进入候场
                            (activity as MyClassDetailActivity).loginToCcLive(
                                uri.getQueryParameter("roomid") ?: "",
                                uri.getQueryParameter("userid") ?: "",
                                App.instance.ccToken ?: "",
                                model.teacherId ?: "",
                                model.id,
                                skuId,
                                true
                            )
                        }
                    }
                }
                "30" -> {
                    ToastUtil.showShort(activity, "回放生成中,请稍后重试")
                }
                "40" -> {
                    val map = HashMap<String, String>()
                    map["skuid"] = skuId
                    map["itemId"] = model.id
                    map["name"] = model.name
                    MobclickAgent.onEvent(activity, "event141", map)
                    //进入录播
                    if (model.urlLivePlayback != null && model.urlLivePlayback.isNotEmpty()) {
                        // The replay's last argument again maps types "1" and "5" to "1" and
                        // anything else to "2".
                        val uri = Uri.parse(model.urlLivePlayback)
                        (activity as MyClassDetailActivity).loginToCcReplay(
                            uri.getQueryParameter("userid") ?: "",
                            uri.getQueryParameter("roomid") ?: "",
                            uri.getQueryParameter("liveid") ?: "",
                            uri.getQueryParameter("recordid") ?: "",
                            App.instance.ccToken ?: "",
                            model.teacherId ?: "",
                            model.id,
                            skuId,
                            model.name,
                            when (model.type) {
                                "1", "5" -> "1"
                                else -> "2"
                            }
                        )
                    } else {
                        ToastUtil.showShort(activity, "回放生成中,请稍后重试")
                    }

                }
                else -> {
                    val map = HashMap<String, String>()
                    map["skuid"] = skuId
                    map["itemId"] = model.id
                    map["name"] = model.name
                    MobclickAgent.onEvent(activity, "event142", map)
                    //进入候场
                    val time = App.instance.time
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    val nowTime = dateFormat.parse(dateFormat.format(Date(time)))
                    // As in clickItem, an unparseable beginDate throws. A current time of 18:50:00
                    // or later admits a lesson that begins at 19:00:00.
                    val startTime = dateFormat.parse(model.beginDate)
                    //直播提前10分钟进入候场
                    if (nowTime.time + 600000 >= startTime!!.time) {
                        val uri = Uri.parse(model.urlLiveStudent)
                        if (model.type == "1" || model.type == "5") {
                            (activity as MyClassDetailActivity).loginToCcLive(
                                uri.getQueryParameter("roomid") ?: "",
                                uri.getQueryParameter("userid") ?: "",
                                App.instance.ccToken ?: "",
                                model.teacherId ?: "",
                                model.id,
                                skuId,
                                false
                            )
                        } else if (model.type == "4" || model.type == "6") {
                            if (model.role == "1") {
                                //管理员
                                (activity as MyClassDetailActivity).loginToCcRoom(
                                    uri.getQueryParameter("roomid") ?: "",
                                    uri.getQueryParameter("userid") ?: "",
                                    model.teacherId ?: "",
                                    model.id,
                                    model.name
                                )
                            } else {
                                //进入候场
                                (activity as MyClassDetailActivity).loginToCcLive(
                                    uri.getQueryParameter("roomid") ?: "",
                                    uri.getQueryParameter("userid") ?: "",
                                    App.instance.ccToken ?: "",
                                    model.teacherId ?: "",
                                    model.id,
                                    skuId,
                                    true
                                )
                            }
                        }
                    } else {
                        ToastUtil.showShort(activity, "老师还未开课，请等待")
                    }
                }
            }
        } else if (model?.type == "2") {
            //录播逻辑
            val map = HashMap<String, String>()
            map["skuid"] = skuId
            map["itemId"] = model.id
            map["name"] = model.name
            MobclickAgent.onEvent(activity, "event149", map)
            // The qualities are collected in the same order with the same non-empty rule. An empty
            // result opens nothing.
            val url = ArrayList<QualityBean>()
            if (model.urlVideoBd != null && model.urlVideoBd.isNotEmpty()) {
                val bean = QualityBean()
                bean.url = model.urlVideoBd
                bean.title = "标清"
                url.add(bean)
            }
            if (model.urlVideoHd != null && model.urlVideoHd.isNotEmpty()) {
                val bean = QualityBean()
                bean.url = model.urlVideoHd
                bean.title = "高清"
                url.add(bean)
            }
            if (model.urlVideoSource != null && model.urlVideoSource.isNotEmpty()) {
                val bean = QualityBean()
                bean.url = model.urlVideoSource
                bean.title = "原画"
                url.add(bean)
            }
            if (!url.isEmpty()) {
                startActivity(
                    Intent(activity, RePlayRecordingActivity::class.java)
                        .putParcelableArrayListExtra("url", url)
                        .putExtra("relationId", model.id)
                        .putExtra("title", model.name)
                        .putExtra("examType", "1")
                        .putExtra("skuId", skuId)
                )
            }
        }

    }

    /**
     * Left empty, so this fragment adds no immersion-bar setup of its own.
     */
    override fun initImmersionBar() {

    }

    override fun getContentView(): Int {
        return R.layout.fragment_calss_detail_written_new
    }

    /**
     * The top-level records the adapter shows. The adapter receives this same instance in
     * initView, so reloads clear and refill it rather than assigning a new list.
     */
    var list = ArrayList<RespCourseTaskBean.DataBean.RecordsBean>()
    private var skuId: String = ""
    private var spuType = ""
    /**
     * Set from the arguments. It blocks lesson, homework and courseware actions, but not header
     * expansion or the "more" refresh.
     */
    private var expiryDate = false
    /**
     * Builds a new fragment that carries skuId, spuType and expiryDate in its arguments for
     * initView to read. It is an instance method, so callers need an existing instance to reach
     * it, and the receiver itself is left unchanged.
     */
    fun newInstance(skuId: String, spuType: String, expiryDate: Boolean): ClassDetailWrittenFragment {
        val fragment = ClassDetailWrittenFragment()
        val args = Bundle()
        args.putString("skuId", skuId)
        args.putString("spuType", spuType)
        args.putBoolean("expiryDate", expiryDate)
        fragment.arguments = args
        return fragment
    }

    /**
     * Registers with EventBus, which onDestroy undoes, then copies the arguments and wires up the
     * RecyclerView. The arguments are read only when skuId is present; otherwise skuId stays ""
     * and expiryDate stays false.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        if (arguments != null && arguments!!["skuId"] != null) {
            skuId = arguments!!["skuId"] as String
            spuType = arguments!!["spuType"] as String
            expiryDate = arguments!!["expiryDate"] as Boolean
        }
        // Nested scrolling is turned off and the item animator is removed, so notifyDataSetChanged
        // and notifyChildChanged redraw rows without change animations.
        writtenRv.layoutManager = LinearLayoutManager(activity)
        writtenRv.isNestedScrollingEnabled = false
        writtenRv.itemAnimator = null
        stickyHl.setSticky(false)
        // The fragment passes itself twice: as the group listener and as the item listener.
        groupAdapter = GroupMyClassAdapter(activity, list, this, this)
        groupAdapter!!.setOnHeaderClickListener { adapter, holder, groupPosition ->
            val headerAdapter = adapter as GroupMyClassAdapter
            // Chapter-type headers fetch their chapters on every tap; the answer toggles the group.
            // Other headers toggle: collapsing is local, expanding fetches the lessons again each
            // time.
            if (list[groupPosition].isChapter != null && list[groupPosition].isChapter == "1") {
                //点击目录的班级下拉

                getItemData(list[groupPosition].id, groupPosition)

            } else {
                // Collapsing needs no request, but every expand calls getItemList again. Lessons
                // loaded earlier are therefore replaced by fresh data.
                if (headerAdapter.isExpand(groupPosition)) {
                    //收起
                    headerAdapter.collapseGroup(groupPosition)
                } else {
                    //展开
                    getItemList(groupPosition, list[groupPosition].id)

                }
            }
        }
        // The adapter is attached only after the header listener is set, so the first taps already
        // reach it.
        writtenRv.adapter = groupAdapter

        // Shows the content area right away. ListObserver later switches to the empty or error
        // state once getList answers.
        loadingLayout.showContent()
    }

    /**
     * Nullable and assigned in initView. Observers reach it through the fragment reference and
     * skip the notify when it is null.
     */
    var groupAdapter: GroupMyClassAdapter? = null


    /**
     * Fetches the chapter list of a course. The group position is passed along so the result can
     * be attached to the right record.
     */
    private fun getItemData(courseId: String, position: Int) {
        RetrofitFactory.getFactory().createService().listCourseChapterByCourseId(courseId)
            .compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(com.bridalor.ykxtapp.fragments.ItemDataObserver(this, position, requireActivity()))

    }

    /**
     * On code 0 with a non-empty list, replaces the group's itemList with a copy, redraws the
     * whole adapter and clicks the first visible row. An empty list changes nothing, a non-zero
     * code toasts the message if there is one, and failures are ignored.
     */
    private class ItemDataObserver(
        fragment: ClassDetailWrittenFragment,
        private var position: Int,
        context: Context?
    ) :
        BaseObserver<BaseResponse<MutableList<RespCourseTaskBean.DataBean.ItemDataBean>>>(
            context
        ) {
        /**
         * A soft reference, so the pending request does not keep the fragment strongly reachable.
         * Each use goes through get(), and the safe calls skip the work once it returns null.
         */
        private var reference: SoftReference<ClassDetailWrittenFragment?>? =
            SoftReference(fragment)

        override fun onSuccess(t: BaseResponse<MutableList<RespCourseTaskBean.DataBean.ItemDataBean>>) {
            if (t.code == 0) {
                if (t.data != null && t.data!!.isNotEmpty()) {
                    reference!!.get()?.list?.get(position)?.itemList = ArrayList(t.data!!)
                    reference!!.get()?.groupAdapter?.notifyDataSetChanged()
                    // performClick on the first laid-out child fires whatever click handling that
                    // row has. If the RecyclerView has no children, nothing happens.
                    reference!!.get()?.writtenRv?.getChildAt(0)?.performClick()
                }
            } else {
                if (t.message != null) {
                    ToastUtil.showShort(reference!!.get()?.activity, t.message)
                }
            }
        }

        override fun onFail(e: ApiException?) {
        }


    }

    /**
     * Requests the lessons of one chapter, passing the chapter id first and the course id second.
     * Both ids come from `list`, so the positions must still be valid.
     */
    private fun getItemLessonData(fatherPosition: Int, chapterPosition: Int) {
        RetrofitFactory.getFactory().createService()
            .listLesperiodByCourseIdAndChapterId(
                list[fatherPosition].itemList[chapterPosition].id,
                list[fatherPosition].id
            )
            .compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ItemLessonObserver(this, fatherPosition, chapterPosition, requireActivity()))
    }

    /**
     * Stores a non-empty lesson list on the chapter at fatherPosition and chapterPosition, then
     * redraws the adapter and clicks the first visible row. Empty data leaves the chapter
     * unchanged, a non-zero code toasts the message if there is one, and failures are ignored.
     */
    private class ItemLessonDataObserver(
        fragment: ClassDetailWrittenFragment,
        private var fatherPosition: Int,
        private var chapterPosition: Int,
        context: Context?
    ) :
        BaseObserver<BaseResponse<MutableList<CourseTaskLesperiodBean>>>(
            context
        ) {
        private var reference: SoftReference<ClassDetailWrittenFragment?>? =
            SoftReference(fragment)

        override fun onSuccess(t: BaseResponse<MutableList<CourseTaskLesperiodBean>>) {
            if (t.code == 0) {
                if (t.data != null && t.data!!.isNotEmpty()) {
                    reference!!.get()?.list?.get(fatherPosition)?.itemList?.get(chapterPosition)?.listLesperiod =
                        t.data

                    reference!!.get()?.groupAdapter?.notifyDataSetChanged()

                    reference!!.get()?.writtenRv?.getChildAt(0)?.performClick()
                }

            } else {
                if (t.message != null) {
                    ToastUtil.showShort(reference!!.get()?.activity, t.message)
                }

            }
        }

        override fun onFail(e: ApiException?) {
        }
    }

    /**
     * Shows the host activity's dialog and requests the records for skuId with the fixed arguments
     * "1", "100" and "1". ListObserver closes the dialog on success and on failure. Both EventBus
     * subscribers also call this method.
     */
    fun getList() {
        (activity as MyClassDetailActivity).showDialog()
        RetrofitFactory.getFactory().createService().listCourseNewForWritten("1", "100", skuId, "1")
            .compose(this.bindToLifecycle<BaseResponse<RespCourseTaskBean.DataBean>>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ListObserver(this, activity))
    }

    /**
     * Loads the lessons of a non-chapter group when it is expanded. The host dialog shows until
     * ItemListObserver dismisses it.
     */
    private fun getItemList(position: Int, courseId: String) {
        (activity as MyClassDetailActivity).showDialog()
        RetrofitFactory.getFactory().createService().listUserCourseLespByCourseId(courseId)
            .compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(com.bridalor.ykxtapp.fragments.ItemListObserver(this, position, requireActivity()))
    }

    /**
     * Dismisses the dialog first. On code 0 it stores the lessons unless the list is empty, and
     * clicks the first visible row in both cases. A non-zero code shows the server message.
     */
    private class ItemListObserver(
        fragment: ClassDetailWrittenFragment,
        private var position: Int,
        context: Context?
    ) :
        BaseObserver<BaseResponse<MutableList<CourseTaskLesperiodBean>>>(context) {
        private var reference: SoftReference<ClassDetailWrittenFragment?>? =
            SoftReference(fragment)

        override fun onSuccess(t: BaseResponse<MutableList<CourseTaskLesperiodBean>>?) {
            (reference!!.get()?.activity as MyClassDetailActivity).dismissDialog()
            if (t!!.code == 0) {
                if (t.data?.isEmpty()!!) {
                } else {
                    reference!!.get()?.list?.get(position)?.listLesperiod = t.data
                }
                reference!!.get()?.writtenRv?.getChildAt(0)?.performClick()
            } else {
                ToastUtil.showShort(reference!!.get()?.activity, t.message)
            }
        }

        /**
         * super.onFail runs first, so the base observer's own failure handling still happens
         * before the dialog closes.
         */
        override fun onFail(e: ApiException?) {
            super.onFail(e)
            (reference!!.get()?.activity as MyClassDetailActivity).dismissDialog()
        }
    }

    /**
     * position is the group, itemPosition is either the top-level lesson or the chapter, and tag
     * is either -1 or the nested lesson index. The host dialog shows until
     * ItemProgressListObserver closes it.
     */
    private fun getItemProgressList(position: Int, itemPosition: Int, lesperiodId: String, tag: Int) {
        (activity as MyClassDetailActivity).showDialog()
        RetrofitFactory.getFactory().createService().getUserLesperiodProgressVo(lesperiodId)
            .compose(this.bindToLifecycle<CourseProgrressBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                com.bridalor.ykxtapp.fragments.ItemProgressListObserver(
                    this,
                    tag,
                    position,
                    itemPosition,
                    activity!!
                )
            )
    }

    /**
     * Writes the returned progress and type into one lesson, then redraws just that row instead of
     * the whole list.
     */
    private class ItemProgressListObserver(
        fragment: ClassDetailWrittenFragment,
        private var tag: Int,
        private var position: Int,
        private var itemPosition: Int,
        context: Context?
    ) :
        BaseObserver<BaseResponse<CourseLesProgessBean>>(
            context
        ) {
        private var reference: SoftReference<ClassDetailWrittenFragment?>? =
            SoftReference(fragment)

        override fun onSuccess(t: BaseResponse<CourseLesProgessBean>) {
            (reference!!.get()?.activity as MyClassDetailActivity).dismissDialog()
            if (t.code == 0) {
                if (t.data != null) {
                    // With a negative tag the target is
                    // list[position].listLesperiod[itemPosition]; otherwise it is the lesson at
                    // tag inside chapter itemPosition. Only progress and type are overwritten, and
                    // all other fields keep their values.
                    if (tag < 0) {
                        reference!!.get()?.list?.get(position)?.listLesperiod?.get(itemPosition)?.progress =
                            t.data?.progress
                        reference!!.get()?.list?.get(position)?.listLesperiod?.get(itemPosition)?.type =
                            t.data?.type

                        reference!!.get()?.groupAdapter?.notifyChildChanged(position, itemPosition)

                    } else {
                        reference!!.get()?.list?.get(position)?.itemList?.get(itemPosition)
                            ?.listLesperiod?.get(tag)?.progress =
                            t.data?.progress
                        reference!!.get()?.list?.get(position)?.itemList?.get(itemPosition)
                            ?.listLesperiod?.get(tag)?.type =
                            t.data?.type
                        // Both branches notify child (position, itemPosition). In the nested case
                        // that child is the chapter row that holds the lesson.
                        reference!!.get()?.groupAdapter?.notifyChildChanged(position, itemPosition)

                    }
                }
            } else {
                // A non-zero code leaves the lesson unchanged. The message is shown only when it
                // is not null.
                if (t.message != null) {
                    ToastUtil.showShort(reference!!.get()?.activity, t.message)
                }
            }
        }

        override fun onFail(e: ApiException?) {
            super.onFail(e)
            (reference!!.get()?.activity as MyClassDetailActivity).dismissDialog()
        }

    }


    /**
     * Handles the top-level list. It switches the loading layout between content, empty and error,
     * and refills the shared `list`.
     */
    private class ListObserver(
        fragment: ClassDetailWrittenFragment, context: Context?
    ) :
        BaseObserver<BaseResponse<RespCourseTaskBean.DataBean>>(context) {
        private var reference: SoftReference<ClassDetailWrittenFragment?>? = SoftReference(fragment)

        override fun onSuccess(response: BaseResponse<RespCourseTaskBean.DataBean>?) {
            (reference!!.get()?.activity as MyClassDetailActivity).dismissDialog()
            if (response!!.code == 0) {
                // Null or empty records show the empty state and hide the RecyclerView. Whatever
                // `list` already held is not cleared.
                if (response.data?.records == null || response.data?.records?.isEmpty()!!) {
                    reference!!.get()?.loadingLayout?.showEmpty()
                    reference!!.get()?.writtenRv?.visibility = View.GONE
                } else {
                    reference!!.get()?.writtenRv?.visibility = View.VISIBLE

                    reference!!.get()?.loadingLayout?.showContent()
                    // Clearing and then adding all keeps the same list instance that the adapter
                    // holds, so the next notifyDataSetChanged shows exactly the new records.
                    reference!!.get()?.list?.clear()
                    reference!!.get()?.list?.addAll(response.data?.records!!)
                    reference!!.get()?.groupAdapter?.notifyDataSetChanged()
                }
            } else {
                // A non-zero code shows the error state and leaves the current list contents
                // unchanged.
                reference!!.get()?.loadingLayout?.showError()
            }
        }

        /**
         * Runs the base failure handling, then closes the dialog that getList opened.
         */
        override fun onFail(e: ApiException?) {
            super.onFail(e)
            (reference!!.get()?.activity as MyClassDetailActivity).dismissDialog()
        }


    }


    /**
     * The first load happens here. Later reloads come only from the two EventBus subscribers.
     */
    override fun initData() {
        getList()
    }

    override fun onClick(v: View?) {
    }

    /**
     * ACTION_BUTTON_PRESS asks the grandparent view to stop intercepting touches, while
     * ACTION_DOWN and ACTION_UP release that request. Returning false leaves the event unconsumed,
     * so the RecyclerView still handles its own scrolling and clicks.
     */
    private val writtenRvTouchListener: View.OnTouchListener = View.OnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_BUTTON_PRESS -> {
                v.parent.parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP ->
                v.parent.parent.requestDisallowInterceptTouchEvent(false)
            MotionEvent.ACTION_DOWN ->
                v.parent.parent.requestDisallowInterceptTouchEvent(false)

        }
        false
    }

    override fun initListener() {
        // The touch listener is attached here, separately from the setup done in initView.
        writtenRv.setOnTouchListener(writtenRvTouchListener)
    }


    /**
     * A chapter row tap always refetches that chapter's lessons. Expiry is not checked at this
     * level.
     */
    override fun chapterClickItem(fatherPosition: Int, chapterPosition: Int) {
        getItemLessonData(fatherPosition, chapterPosition)
    }

    /**
     * Looks up the documents of a lesson and opens only the first one. Null or empty data does
     * nothing.
     */
    private fun listLesperiodDocByLesperiodId(id: String) {
        RetrofitFactory.getFactory().createService().listLesperiodDocByLesperiodId(id)
            .compose(this.bindToLifecycle<CourseLesperiodBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CourseLesperiodBean>(activity!!) {
                override fun onSuccess(t: CourseLesperiodBean?) {
                    if (t != null && t.code == 0) {
                        if (t.data != null && t.data!!.isNotEmpty()) {
                            // URLs containing "docs.oss.example" are opened at once with
                            // ConstantUtils.OFFICE_ONE in front. Any other URL goes to wholeUrl
                            // first to get a full address.
                            if (t.data!![0].url.contains("docs.oss.example")) {
                                startActivity(
                                    Intent(
                                        activity,
                                        WebsActivity::class.java
                                    ).putExtra(
                                        "webUrl",
                                        ConstantUtils.OFFICE_ONE + t.data!![0].url
                                    )
                                        .putExtra("title", t.data!![0].name ?: "")
                                )
                            } else {
                                wholeUrl(t.data!![0].url ?: "", t.data!![0].name ?: "")
                            }
                        }
                    } else if (t != null && t.message != null) {

                        // Reached only when the code is non-zero and the message is not null.
                        // Otherwise a failed response shows nothing.
                        ToastUtil.showShort(activity, t.message)
                    }
                }

                // Empty, so a failed request gives no feedback.
                override fun onFail(e: ApiException?) {

                }
            })
    }

    /**
     * 整合连接
     */
    private fun wholeUrl(fileName: String, title: String) {
        // Sends the document URL as fileName. The title is passed on to the page that opens.
        RetrofitFactory.getFactory().createService().wholeUrl(fileName)
            .compose(this.bindToLifecycle<RespQrCodeBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ClassDetailWrittenWholeUrlObserver(this, title, activity))
    }


    /**
     * On code 0 opens WebsActivity with the returned data as the URL and the stored title;
     * otherwise it toasts the message. Unlike the other observers it dereferences the fragment
     * with !!, so the fragment must still be reachable when the response arrives.
     */
    private class WholeUrlObserver(
        fragment: ClassDetailWrittenFragment,
        private var title: String,
        context: Context?
    ) :
        BaseObserver<BaseResponse<String>>(
            context
        ) {
        private var reference: SoftReference<ClassDetailWrittenFragment?>? =
            SoftReference(fragment)

        override fun onSuccess(t: BaseResponse<String>?) {
            if (t!!.code == 0) {
                reference!!.get()!!.startActivity(
                    Intent(
                        reference!!.get()!!.activity,
                        WebsActivity::class.java
                    ).putExtra("webUrl", t.data)
                        .putExtra(
                            "title", title

                        )
                )
            } else {
                ToastUtil.showShort(reference!!.get()!!.activity, t.message)

            }

        }

        override fun onFail(e: ApiException?) {}
    }

    /**
     * Both subscribers run on the main thread and reload the whole list through getList. Chapters
     * and lessons attached earlier are lost when the records are refilled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExercisesRefreshEvent(event: ExercisesRefreshEvent) {
        getList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRobSuccessEvent(event: RobSuccessEvent) {
        /**
         * 抢单成功 刷新列表
         */
        getList()
    }

    /**
     * Unregisters before super.onDestroy, pairing the register in initView, so no events reach
     * this fragment once it is destroyed.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
