/*
 * Binds one row per lesson period (CourseTaskLesperiodBean) in the nested list under a single
 * outer row of ClassDetailMeetAdapter, and routes the row's taps to the screens that act on them.
 * onBindViewHolder fills the name, time range, class-hour progress ring, homework section,
 * live-status icon, class-switch icon, teacher avatar, name and tag list. It then attaches four
 * click listeners. Every listener reads shared state from owner.fragment: expiryDate, skuId and
 * activity. Live and replay taps call methods on MyClassDetailActivity, so that activity must host
 * the fragment; homework and recorded-video taps start TakingExamActivity or
 * RePlayRecordingActivity.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vellador.zhixing.com.vellador.utils.SPUtils
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.MyClassDetailActivity
import com.bridalor.ykxtapp.activitys.RePlayRecordingActivity
import com.bridalor.ykxtapp.activitys.TakingExamActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.ClassCourseBean
import com.bridalor.ykxtapp.entity.CourseTaskLesperiodBean
import com.bridalor.ykxtapp.entity.QualityBean
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.views.loadingview.RoundProgressBar
import com.umeng.analytics.MobclickAgent
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * position is the index of the outer row this nested list belongs to; the bottom-bar click sends
 * it back to the fragment together with the inner item position, so both levels of the list can be
 * located.
 */
class ClassDetailItemAdapter(private val owner:ClassDetailMeetAdapter,private val position:Int,private val record:ClassCourseBean.DataBean.RecordsBean,data:MutableCollection<CourseTaskLesperiodBean>,
                             layoutId:Int,listener:AdapterView.OnItemClickListener?
):BaseRecyclerAdapter<CourseTaskLesperiodBean>(data,layoutId,listener){
    /**
     * Rows are recycled, so each visibility and image set here has to cover both outcomes of its
     * check; otherwise a view left over from an earlier model would stay on screen. The model is
     * dereferenced with !! and must not be null.
     */
    override fun onBindViewHolder(holder: SmartViewHolder?, model: CourseTaskLesperiodBean?, itemPosition: Int) {
        holder?.text(R.id.nameTv, model!!.getName()?:"")
        // When showTag is 0 the row collapses to the bottom bar alone. Any other value shows the
        // class-hour section. The homework and task sections are decided again further down, where
        // showTag must be exactly 1 for them to appear.
        if(model!!.showTag == 0){
            holder?.findViewById<android.view.View>(R.id.taskLl)!!.visibility = android.view.View.GONE
            holder?.findViewById<android.view.View>(R.id.classHourLl)!!.visibility = android.view.View.GONE
            holder?.findViewById<android.view.View>(R.id.homeWorkLl)!!.visibility = android.view.View.GONE
            holder?.findViewById<android.view.View>(R.id.buttomLl)!!.visibility = android.view.View.VISIBLE
        }else{
            holder?.findViewById<android.view.View>(R.id.classHourLl)!!.visibility = android.view.View.VISIBLE
            holder?.findViewById<android.view.View>(R.id.buttomLl)!!.visibility = android.view.View.GONE
        }
        // Type "2" is the recorded-video type and has no schedule. Other types show "begin-end":
        // beginDate B and endDate E give "B-E", a null beginDate gives just "E", and both null
        // give an empty string.
        if(model!!.type == "2"){
            holder?.text(R.id.timeTv, "")
        }else{
            val stringBuilder = StringBuilder()
            val timeStr = stringBuilder.append(if (model.getBeginDate() != null) model.getBeginDate()!! + "-" else "").append(model.getEndDate()?:"").toString()
            holder?.text(R.id.timeTv,timeStr)
        }
        holder?.text(R.id.courseDateTv, model.getInsertDate()?:"")
        val classHourBar = holder?.findViewById<android.view.View>(R.id.classHourBar) as RoundProgressBar
        // percentage is a fraction turned into a whole-number percent with half-up rounding. For
        // example, 0.456 becomes 45.6 and then 46, and 0.125 becomes 12.5 and then 13. A null,
        // zero or negative percentage leaves the ring at 0.
        val percentage = model.percentage
        var progress:Int = 0
        if (percentage != null && percentage.toDouble() > 0) {
            val newBid = BigDecimal(percentage.toDouble() * 100)  //创建一个新的BIGdecimal对象
            val setgo = newBid.setScale(0, RoundingMode.HALF_UP) //四舍五入，保留0位小数
            progress = setgo.toInt()
        }
        classHourBar.setProgress(progress)
        // The courseware entry is visible only when isExistDoc is exactly "1"; null or any other
        // value hides it.
        if (model.isExistDoc != null && model.isExistDoc == "1") {
            holder?.findViewById<android.view.View>(R.id.coursewareLl)!!.visibility = android.view.View.VISIBLE
        } else {
            holder?.findViewById<android.view.View>(R.id.coursewareLl)!!.visibility = android.view.View.GONE
        }
        // Types 1, 5, 4 and 6 are the live types. Their status picks the icon: "20" means live
        // now, "30" means the replay is still being generated (the row tap shows the matching
        // toast), and "40" means the replay is ready. Anything else shows the not-yet-started
        // icon. Type "2" shows the video icon, and any other type leaves iv_state as it was.
        if (model.type == "1" || model.type == "5" || model.type == "4" || model.type == "6") {
            if (model.status == "20") {
                (holder?.findViewById<android.view.View>(R.id.iv_state)as ImageView).setImageResource(R.drawable.icon_class_state_living)
            } else if (model.status == "30") {
                (holder?.findViewById<android.view.View>(R.id.iv_state)as ImageView).setImageResource(R.drawable.icon_class_state_unreplay)
            } else if (model.status == "40") {
                (holder?.findViewById<android.view.View>(R.id.iv_state)as ImageView).setImageResource(R.drawable.icon_class_state_replay)
            } else {
                (holder?.findViewById<android.view.View>(R.id.iv_state)as ImageView).setImageResource(R.drawable.icon_class_state_unlive)
            }
        } else if (model.type == "2") {
            (holder?.findViewById<android.view.View>(R.id.iv_state)as ImageView).setImageResource(R.drawable.icon_class_state_video)
        }
        // This check overrides the showTag branch above. The homework and task sections appear
        // only when showTag is 1 and a homework status other than "0" exists.
        if (model.workStatus == null || model.workStatus == "0"||model.showTag!=1) { //未发布作业；暂无作业
            holder?.findViewById<android.view.View>(R.id.homeWorkLl)!!.visibility = android.view.View.GONE
            holder?.findViewById<android.view.View>(R.id.taskLl)!!.visibility = android.view.View.GONE
        }else{
            holder?.findViewById<android.view.View>(R.id.taskLl)!!.visibility = android.view.View.VISIBLE
            holder?.findViewById<android.view.View>(R.id.homeWorkLl)!!.visibility = android.view.View.VISIBLE
            // Homework status "1" means homework is assigned and "2" means it is waiting for
            // review. "3" means review is in progress and "4" means it has been reviewed. Unknown
            // values fall back to the assigned label.
            when (model.workStatus) {
                "1" ->(holder?.findViewById<android.view.View>(R.id.homeWork)as TextView).setText("课后作业")
                "2" ->(holder?.findViewById<android.view.View>(R.id.homeWork)as TextView).setText("待批阅")
                "3" ->(holder?.findViewById<android.view.View>(R.id.homeWork)as TextView).setText("批阅中")
                "4" ->(holder?.findViewById<android.view.View>(R.id.homeWork)as TextView).setText("已批阅")
                else ->(holder?.findViewById<android.view.View>(R.id.homeWork)as TextView).setText("课后作业")
            }
            val workProgressStr = model.workProgress //百分比
            if (workProgressStr != null && workProgressStr.length > 0) {
                val classTaskBar = holder?.findViewById<android.view.View>(R.id.taskBar) as RoundProgressBar
                val workProgress = workProgressStr.toDouble()
                val newBid = BigDecimal(workProgress * 100)  //创建一个新的BIGdecimal对象
                val setgo = newBid.setScale(0, RoundingMode.HALF_UP) //四舍五入，保留0位小数
                classTaskBar.setProgress(setgo.toInt())
            } else {
                val classTaskBar = holder?.findViewById<android.view.View>(R.id.taskBar) as RoundProgressBar
                classTaskBar.setProgress(0)
            }
        }
        // The expiry check runs before the debounce, so an expired class only shows the toast. A
        // tap that ButtonUtils.isFastDoubleClick reports as a repeat does nothing, and status "3"
        // only shows a toast.
        holder?.findViewById<android.view.View>(R.id.homeWorkLl)!!.setOnClickListener {
            if(owner.fragment.expiryDate){
                ToastUtil.showShort(owner.fragment.activity,"班级已过期，有问题请联系示例平台哟~")
                return@setOnClickListener
            }
            if (ButtonUtils.isFastDoubleClick()) {//防抖动
            } else {
                // A new attempt passes examPaperId as both relationId and id. Statuses "2" and "4"
                // below instead open the stored answer sheet through reportId (userExamPaperId)
                // and add tips "1".
                if (model?.workStatus == "1") {//课后作业
                    val umMap = HashMap<String, String>()
                    umMap.put("skuid", owner.fragment.skuId)
                    umMap.put("itemId", model.id)
                    umMap.put("name", model.name)
                    MobclickAgent.onEvent(owner.fragment.activity,"event156",umMap)
                    val intent = Intent(owner.fragment.activity, TakingExamActivity::class.java)
                    intent.putExtra("relationId",model.examPaperId)
                    intent.putExtra("id", model.examPaperId)
                    // The subject id comes from the "exam_subject_id" preference in the "jswApp"
                    // file and falls back to "0" when that preference is empty; the exam screen
                    // treats it as required.
                    var subjectId = "0"
                    if (SPUtils.getStringPreference(owner.fragment.context!!,  "jswApp","exam_subject_id","").toString().length > 0) {
                        subjectId = SPUtils.getStringPreference(owner.fragment.context!!,  "jswApp","exam_subject_id","").toString()
                    }
                    intent.putExtra("subjectId", subjectId.toString())//科目id,必传
                    intent.putExtra("type", "0")//跳转类型
                    intent.putExtra("relationType", "2")//0商品1套餐2班级(非必传)
                    intent.putExtra("catg", "27")//分类id,班级id(非必传)
                    intent.putExtra("title", "课后作业")
                    intent.putExtra("catgName", "课后作业")
                    owner.fragment.startActivity(intent)
                } else if (model.workStatus == "2") {//待批阅
                    val umMap = HashMap<String, String>()
                    umMap.put("skuid", owner.fragment.skuId)
                    umMap.put("itemId", model.id)
                    umMap.put("name", model.name)
                    MobclickAgent.onEvent(owner.fragment.activity,"event157",umMap)
                    val intent2 = Intent(owner.fragment.activity, TakingExamActivity::class.java)
                    var subjectId2 = "0"
                    if (SPUtils.getStringPreference(owner.fragment.context!!,  "jswApp","exam_subject_id","").toString().length > 0) {
                        subjectId2 = SPUtils.getStringPreference(owner.fragment.context!!,  "jswApp","exam_subject_id","").toString()
                    }
                    intent2.putExtra("subjectId", subjectId2)//科目id,必传
                    intent2.putExtra("reportId", model.userExamPaperId)//练习报告id
                    intent2.putExtra("relationType", "2")//0商品1套餐2班级
                    intent2.putExtra("catg", "27")//分类id,班级id(非必传)
                    intent2.putExtra("id",model.examPaperId)//考试或练习id
                    intent2.putExtra("tips", "1")
                    intent2.putExtra("title", "课后作业")
                    owner.fragment.startActivity(intent2)
                } else if (model.workStatus == "3") { //批阅中
                    ToastUtil.showShort(owner.fragment.activity, "老师批注中")
                } else if (model.workStatus == "4") { //已批阅
                    val umMap = HashMap<String, String>()
                    umMap.put("skuid", owner.fragment.skuId)
                    umMap.put("itemId", model.id)
                    umMap.put("name", model.name)
                    MobclickAgent.onEvent(owner.fragment.activity,"event158",umMap)
                    val intent3 = Intent(owner.fragment.activity, TakingExamActivity::class.java)
                    var subjectId3 = "0"
                    if (SPUtils.getStringPreference(owner.fragment.context!!,  "jswApp","exam_subject_id","").toString().length > 0) {
                        subjectId3 = SPUtils.getStringPreference(owner.fragment.context!!,  "jswApp","exam_subject_id","").toString()
                    }
                    intent3.putExtra("subjectId", subjectId3)//科目id,必传
                    intent3.putExtra("reportId", model.userExamPaperId)//练习报告id
                    intent3.putExtra("relationType", "2")//0商品1套餐2班级
                    intent3.putExtra("catg", "27")//分类id,班级id(非必传)
                    intent3.putExtra("id", model.examPaperId)//考试或练习id
                    intent3.putExtra("tips", "1")
                    intent3.putExtra("title", "课后作业")
                    owner.fragment.startActivity(intent3)
                }
            }
        }
        // The switch icon is hidden first so that it shows only when one of the branches below
        // turns it on again.
        holder!!.findViewById<android.view.View>(R.id.stateIv)!!.visibility = android.view.View.GONE
        // userClassStatus values, from the inline comments: 0 means not switched, 1 switched
        // successfully, 2 class expired, 3 product switch, 4 the teacher side is switching. Icons
        // appear only for the live types 1, 5, 4 and 6.
        val status = model.userClassStatus
        if (status == "0") { //未切换
            holder.findViewById<android.view.View>(R.id.stateIv)!!.visibility = android.view.View.GONE
        } else if (status == "1") { //已切换成功
            // After a successful switch, the success icon shows only while the lesson has not
            // reached the replay states "30" or "40".
            if (model.type == "1" || model.type == "5" || model.type == "4" || model.type == "6") {
                val liveStatus = model.status
                if (liveStatus == "30" || liveStatus == "40") {

                } else {
                    holder.findViewById<android.view.View>(R.id.stateIv)!!.visibility = android.view.View.VISIBLE
                    val ivState = holder.findViewById<ImageView>(R.id.stateIv)
                    ivState.setImageResource(R.drawable.icon_state_interact_succes)
                }
            }
        } else if (status == "2") {//班级过期

            holder.findViewById<android.view.View>(R.id.stateIv)!!.visibility = android.view.View.GONE
        } else if (status == "3") { //切换商品

            // For a product switch it is the reverse: the icon shows only once the lesson is in
            // replay state "30" or "40".
            if (model.type == "1" || model.type == "5" || model.type == "4" || model.type == "6") {
                val liveStatus = model.status
                if (liveStatus == "30" || liveStatus == "40") {
                    holder.findViewById<android.view.View>(R.id.stateIv)!!.visibility = android.view.View.VISIBLE
                    val ivState = holder.findViewById<ImageView>(R.id.stateIv)
                    ivState.setImageResource(R.drawable.icon_state_interact)
                } else {


                }
            }
        } else if (status == "4") { //老师端切换中

            // While the teacher side is switching, the look icon shows only for lessons not yet in
            // replay states "30" or "40".
            if (model.type == "1" || model.type == "5" || model.type == "4" || model.type == "6") {
                val liveStatus = model.status
                if (liveStatus == "30" || liveStatus == "40") {

                } else {
                    holder.findViewById<android.view.View>(R.id.stateIv)!!.visibility = android.view.View.VISIBLE
                    val ivState = holder.findViewById<ImageView>(R.id.stateIv)
                    ivState.setImageResource(R.drawable.icon_state_interact_look)
                }
            }
        }
        // The avatar is cropped to a circle by GlideImageLoader; with no photoUrl the default user
        // drawable is loaded into the same view, replacing any recycled image.
        if(model.appUserInfo?.photoUrl!= null){
            GlideImageLoader().displayCircleCrop(owner.fragment.activity, model.appUserInfo!!.photoUrl, holder!!.findViewById<ImageView>(R.id.civ))
        }else{
            GlideImageLoader().displayCircleCrop(owner.fragment.activity, R.drawable.icon_user_default, holder!!.findViewById<ImageView>(R.id.civ))
        }

        // The teacher name is cleared when missing, so a recycled row does not keep another
        // teacher's name.
        if(model.appUserInfo?.nickname != null){
            holder?.text(R.id.teacherTv, model.appUserInfo!!.nickname)
        }else{
            holder?.text(R.id.teacherTv, "")
        }

        // A null or empty tag list detaches the adapter, which clears tags left from a recycled
        // row. Otherwise a new horizontal LinearLayoutManager and TeacherTagAdapter are attached
        // on every bind.
        val appTeacherTagList = model.appUserInfo?.appTeacherTagList
        if(appTeacherTagList == null || appTeacherTagList.isEmpty()){
            val recyclerView = holder?.findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView!!.setAdapter(null)
        }else{
            val context = owner.fragment.activity
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            val recyclerView = holder!!.findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView!!.layoutManager = layoutManager
            holder!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = TeacherTagAdapter(model,appTeacherTagList,R.layout.item_interview_lesson,null)
        }
        // The expiry toast blocks the courseware tap. The analytics event is sent before the
        // debounce check, so a fast second tap is still counted but does not ask the fragment to
        // load documents a second time.
        holder?.findViewById<android.view.View>(R.id.coursewareLl)!!.setOnClickListener {
            if(owner.fragment.expiryDate){
                ToastUtil.showShort(owner.fragment.activity,"班级已过期，有问题请联系示例平台哟~")
                return@setOnClickListener
            }
            val umMap = HashMap<String, String>()
            umMap.put("skuid", owner.fragment.skuId)
            umMap.put("itemId", model.id)
            umMap.put("name", model.name)
            MobclickAgent.onEvent(owner.fragment.activity,"event155",umMap)
            if (ButtonUtils.isFastDoubleClick()) {//防抖动
            } else {
                // The fragment loads the courseware document list by this lesson period's id.
                owner.fragment.listLesperiodDocByLesperiodId(model.id)
            }
        }
        // A row tap picks its action from type and status. Live types go to live, replay or a
        // start-time check; type "2" opens recorded video. Any other type does nothing once the
        // expiry check has passed.
        holder?.findViewById<android.view.View>(R.id.itemLl)!!.setOnClickListener {
            if(owner.fragment.expiryDate){
                ToastUtil.showShort(owner.fragment.activity,"班级已过期，有问题请联系示例平台哟~")
                return@setOnClickListener
            }
            if (model?.type == "1" || model?.type == "5" || model?.type == "4" || model?.type == "6") {
                // Live now: roomid and userid are read from the query of urlLiveStudent, with ""
                // when a parameter is missing. Types 1 and 5 join as a viewer with the last flag
                // false.
                if (model.status == "20") { //进入直播
                    val umMap = HashMap<String, String>()
                    umMap.put("skuid", owner.fragment.skuId)
                    umMap.put("itemId", model?.id!!)
                    umMap.put("name", model.name)
                    MobclickAgent.onEvent(owner.fragment.activity,"event153",umMap)
                    val url = model.urlLiveStudent
                    val uri1 = Uri.parse(url)
                    if(model.type == "1" || model.type == "5"){
                        (owner.fragment.activity as MyClassDetailActivity).loginToCcLive(
                            uri1.getQueryParameter("roomid") ?: "",
                            uri1.getQueryParameter("userid") ?: "",
                            App.getInstance()
                                .ccToken ?: "",
                            model.teacherId ?: "",
                            model.id,
                            owner.fragment.skuId,
                            false
                        )
                    }else if(model.type == "4" || model.type == "6"){
                        // For types 4 and 6, role "1" (teacher, per the matching branch below)
                        // enters through loginToCcRoom. Every other role joins through
                        // loginToCcLive with the last flag true.
                        if(model.role == "1"){
                            (owner.fragment.activity as MyClassDetailActivity).loginToCcRoom(
                                uri1.getQueryParameter("roomid") ?: "",
                                uri1.getQueryParameter("userid") ?: "",
                                model.teacherId ?: "",
                                model.id!!,
                                model.name!!
                            )
                        }else{
                            (owner.fragment.activity as MyClassDetailActivity).loginToCcLive(
                                uri1.getQueryParameter("roomid") ?: "",
                                uri1.getQueryParameter("userid") ?: "",
                                App.getInstance()
                                    .ccToken ?: "",
                                model.teacherId ?: "",
                                model.id,
                                owner.fragment.skuId,
                                true
                            )
                        }
                    }

                } else if (model.status == "30") {

                    // Status "30" means the replay is not ready yet, so nothing is opened.
                    ToastUtil.showShort(owner.fragment.activity, "回放生成中,请稍后重试")

                } else if (model.status == "40") {  //进入回放
                    val umMap = HashMap<String, String>()
                    umMap.put("skuid", owner.fragment.skuId)
                    umMap.put("itemId", model?.id!!)
                    umMap.put("name", model.name)
                    MobclickAgent.onEvent(owner.fragment.activity,"event152",umMap)
                    // The replay needs userid, roomid, liveid and recordid from the playback URL's
                    // query. An empty or null playback URL falls through to the same not-ready
                    // toast.
                    val url = model.urlLivePlayback
                    if (url != null && url.length > 0) {
                        val uri2 = Uri.parse(model.urlLivePlayback)
                        // The replay type string is "1" for types 1 and 5 and "2" for types 4 and
                        // 6.
                        val type = if (model.type == "1" || model.type=="5") 1 else 2
                        (owner.fragment.activity as MyClassDetailActivity).loginToCcReplay(
                            uri2.getQueryParameter("userid") ?: "",
                            uri2.getQueryParameter("roomid") ?: "",
                            uri2.getQueryParameter("liveid") ?: "",
                            uri2.getQueryParameter("recordid") ?: "",
                            App.getInstance().ccToken ?: "",
                            model.teacherId ?: "",
                            model.id!!,
                            owner.fragment.skuId,
                            model.name,
                            type.toString()
                        )

                    } else {
                        ToastUtil.showShort(owner.fragment.activity, "回放生成中,请稍后重试")
                    }
                } else {
                    // Any other live status (not started, or unknown) uses the server clock to
                    // decide whether the class can be entered yet.
                    val umMap = HashMap<String, String>()
                    umMap.put("skuid", owner.fragment.skuId)
                    umMap.put("itemId", model?.id!!)
                    umMap.put("name", model.name)
                    MobclickAgent.onEvent(owner.fragment.activity,"event151",umMap)
                    // Server time from App.getTime() is formatted and parsed back so it drops
                    // milliseconds, like beginDate. A beginDate that is null or does not match
                    // "yyyy-MM-dd HH:mm:ss" shows the wait toast.
                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    val systemDateStr = simpleDateFormat.format(Date(App.getInstance().time))
                    val systemDate = simpleDateFormat.parse(systemDateStr)
                    val classSt = try { simpleDateFormat.parse(model.beginDate) } catch (e: Exception) { null }
                    if (classSt == null) {
                        ToastUtil.showShort(owner.fragment.activity, "老师还未开课，请等待")
                        return@setOnClickListener
                    }
                    // Both times go into Calendar objects so that ten minutes can be added to the
                    // server time before comparing.
                    val sysCl = Calendar.getInstance()
                    sysCl.setTime(systemDate)
                    val classCl = Calendar.getInstance()
                    classCl.setTime(classSt)

                    // 开课前10分钟内即可进入
                    sysCl.add(Calendar.MINUTE,10)
                    // Entry is allowed from ten minutes before the start onward. Example: start
                    // 10:00, server time 09:52 gives 10:02, which is at or past 10:00, so the user
                    // enters. At 09:49 the shifted time is 09:59, so the wait toast shows. A start
                    // time already passed also qualifies, even while status is not "20".
                    if (sysCl.timeInMillis >= classCl.timeInMillis) {
                        val url = model.urlLiveStudent
                        val uri = Uri.parse(url)
                        // The join paths here mirror the live-now branch: types 1 and 5 join as a
                        // viewer, and types 4 and 6 split on role.
                        if(model.type == "1" || model.type == "5"){
                            (owner.fragment.activity as MyClassDetailActivity).loginToCcLive(
                                uri.getQueryParameter("roomid") ?: "",
                                uri.getQueryParameter("userid") ?: "",
                                App.getInstance()
                                    .ccToken ?: "",
                                model.teacherId ?: "",
                                model.id,
                                owner.fragment.skuId,
                                false
                            )
                        }else if(model.type == "4"||model.type == "6"){
                            if(model.role == "1"){ //老师
                                (owner.fragment.activity as MyClassDetailActivity).loginToCcRoom(
                                    uri.getQueryParameter("roomid") ?: "",
                                    uri.getQueryParameter("userid") ?: "",
                                    model.teacherId ?: "",
                                    model.id!!,
                                    model.name!!
                                )
                            }else{
                                (owner.fragment.activity as MyClassDetailActivity).loginToCcLive(
                                    uri.getQueryParameter("roomid") ?: "",
                                    uri.getQueryParameter("userid") ?: "",
                                    App.getInstance()
                                        .ccToken ?: "",
                                    model.teacherId ?: "",
                                    model.id,
                                    owner.fragment.skuId,
                                    true
                                )
                            }
                        }

                    } else {
                        // The wait toast also covers a parsed start time more than ten minutes
                        // away.
                        ToastUtil.showShort(owner.fragment.activity, "老师还未开课，请等待")

                    }


                }

            } else if (model?.type == "2") {//录播
                // The recorded-video tap is counted under its own analytics event before any URL
                // is checked.
                val umMap = HashMap<String, String>()
                umMap.put("skuid", owner.fragment.skuId)
                umMap.put("itemId", model?.id!!)
                umMap.put("name", model.name)
                MobclickAgent.onEvent(owner.fragment.activity,"event154",umMap)
                // Quality options are added in the fixed order standard, high and original
                // definition, and only for non-empty URLs, so the list holds between zero and
                // three entries.
                val qualityBeanList = ArrayList<QualityBean>()
                val url = model.urlVideoBd
                if (url != null && url.length > 0) {
                    val qualityBean = QualityBean()
                    qualityBean.url = model.urlVideoBd
                    qualityBean.title = "标清"
                    qualityBeanList.add(qualityBean)
                }
                val url2 = model.urlVideoHd
                if (url2 != null && url2.length > 0) {
                    val qualityBean = QualityBean()
                    qualityBean.url = model.urlVideoHd
                    qualityBean.title = "高清"
                    qualityBeanList.add(qualityBean)
                }
                val url3 = model.urlVideoSource
                if (url3 != null && url3.length > 0) {
                    val qualityBean = QualityBean()
                    qualityBean.url = model.urlVideoSource
                    qualityBean.title = "原画"
                    qualityBeanList.add(qualityBean)
                }

                // The player opens only when at least one quality URL exists. It receives the list
                // as parcelables, the lesson id as relationId, examType "1", the name as title and
                // the fragment's skuId.
                if (qualityBeanList!= null && !qualityBeanList.isEmpty()) {
                    val intent = Intent(owner.fragment.activity, RePlayRecordingActivity::class.java)
                        .putParcelableArrayListExtra("url", qualityBeanList)
                        .putExtra("relationId",model.id)
                        .putExtra("examType", "1")
                        .putExtra("title", model.name)
                        .putExtra("skuId", owner.fragment.skuId)
                    owner.fragment.startActivity(intent)

                }
            }
        }
        // The bottom bar has no expiry or debounce check. It asks the fragment for the progress
        // list of this item, identified by the outer row position, this row's itemPosition and the
        // lesson id.
        holder?.findViewById<android.view.View>(R.id.buttomLl)!!.setOnClickListener {
            owner.fragment.getItemProgressList(position,itemPosition,model.id)
        }
    }
}
