/*
 * Drives the exercise home screen: it loads a subject's per-category question banks and summary
 * figures from the server, lets the user pick a subject from a popup, and routes taps to the
 * mistakes, collection, record, list and purchase screens. The chosen subject id lives in the
 * subjectId field and is mirrored in shared preferences under "exam_subject_id" and
 * "exam_subject_name", so initData can restore it on the next start. initView must run before
 * initData, because it builds both adapters and the PopupWindow that later callbacks use. EventBus
 * is registered in initView and unregistered in onDestroy; login, guide-close, refresh and payment
 * events reset or reload the screen in between.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import vellador.zhixing.com.vellador.utils.SPUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.ChooseExamFractionActivity
import com.bridalor.ykxtapp.activitys.ChooseExamTimeActivity
import com.bridalor.ykxtapp.activitys.CollectionPacketActivity
import com.bridalor.ykxtapp.activitys.ExamCourseActivity
import com.bridalor.ykxtapp.activitys.ExercisesListActivity
import com.bridalor.ykxtapp.activitys.GuideExercisesActivity
import com.bridalor.ykxtapp.activitys.MistakesActivity
import com.bridalor.ykxtapp.activitys.QuestionRecordActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespCategoryOneBean
import com.bridalor.ykxtapp.entity.RespExamHomeEntity
import com.bridalor.ykxtapp.event.ExercisesRefreshEvent
import com.bridalor.ykxtapp.event.GuideCloseEvent
import com.bridalor.ykxtapp.event.LoginSuccessEvent
import com.bridalor.ykxtapp.event.MessageEvent
import com.bridalor.ykxtapp.event.PaySuccessEvent
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.FlowLayoutManager
import com.bridalor.ykxtapp.views.MultipleStatusView
import com.bridalor.ykxtapp.views.decoration.SpaceItemDecoration
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.bridalor.ykxtapp.views.smartRefreshLayout.SmartRefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExercisesFragment : BaseFragment(){

    /**
     * Adapter for the category rows; it is built over the same list instance that getList clears
     * and refills.
     */
    private var adapter: BaseRecyclerAdapter<RespExamHomeEntity.DataBean.RecordsBean>?=null
    /**
     * Adapter for the subject chips in the picker popup; showPop attaches it to a freshly inflated
     * RecyclerView on each call.
     */
    var selectAdapter: BaseRecyclerAdapter<RespCategoryOneBean.DataBean>?=null
    var list: MutableList<RespExamHomeEntity.DataBean.RecordsBean> =ArrayList()
    var selectList: MutableList<RespCategoryOneBean.DataBean> =ArrayList()
    private var mPopupWindow: PopupWindow?=null
    private var changePopWindow: ChooseNormalWindow?=null
    private var buyPopWindow: ChooseNormalWindow?=null
    /**
     * Never reassigned in this class, so every getList call sends "0" as its first argument.
     */
    private var id_2:String="0"
    /**
     * An empty string means no subject is chosen; initData, setSubjectId and the reset events all
     * key off this.
     */
    var subjectId: String=""
    /**
     * Set by the login and guide-close events and consumed in onHiddenChanged, so the
     * switch-subject prompt appears once, the next time the fragment is shown.
     */
    private var changeTag=false
    /**
     * "--" stands for no value; getList and the picker results update it, and it is passed back
     * into ChooseExamTimeActivity as the current choice.
     */
    private var examMonth="--"
    private var targetScore="--"


    /**
     * Joins every loaded category as name~~code~~ with a trailing separator, e.g. rows ("A","1")
     * and ("B","2") give "A~~1~~B~~2~~", and an empty list gives "". The result is passed as the
     * catgStringMap extra to the mistakes, collection and record screens.
     */
    fun getCatgs():String{
        var catgStringMap=""
        for(l in list){
            catgStringMap+=l.catgName.toString()+"~~"+l.catg.toString()+"~~"
        }
        return catgStringMap
    }

    override fun initImmersionBar() {}

    override fun getContentView(): Int {
        return R.layout.fragment_exercises
    }

    /**
     * 子类实现，进行其独特的初始化操作，比如加载布局，获取控件、设置监听器等...
     */
    override fun initView() {
        // Must be matched by the unregister in onDestroy; the @Subscribe methods below only
        // receive events while registered.
        EventBus.getDefault().register(this)
        mPopupWindow= PopupWindow(activity!!)

        val layoutManager=LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.exercisesRv).layoutManager=layoutManager
        adapter =object :BaseRecyclerAdapter<RespExamHomeEntity.DataBean.RecordsBean>(list, R.layout.item_exercises,null) {

            // Rows are numbered from 1 by adapter position; null catgName and remarks are shown as
            // empty text, not the word null.
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespExamHomeEntity.DataBean.RecordsBean?, position: Int) {
                holder?.text(R.id.noTv,(position + 1).toString())

                holder?.text(R.id.mistakesTv,model!!.errorTotal.toString())

                val catg=if(model!!.catgName!=null){ model.catgName}else{""}
                holder?.text(R.id.catgTv,catg)

                holder?.text(R.id.doNumTv,model.onlineNum.toString()+"人正在练习")

                val remark=if(model.remarks!=null){ model.remarks}else{""}
                holder?.text(R.id.remarkTv,remark)

                val isHot=model.hot
                // Only a hot value of exactly 0 hides the badge; any other value shows it.
                if(isHot==0){
                    holder?.findViewById(R.id.hotIv)!!.visibility=View.GONE
                }else{
                    holder?.findViewById(R.id.hotIv)!!.visibility=View.VISIBLE
                }

                // Opens mistakes for this subject with the full category map, plus this row's
                // category preselected (or "" when catg is null).
                holder?.findViewById(R.id.mistakesLl)!!.setOnClickListener {
                    val catgStringMap=getCatgs()
                    startActivity(Intent(activity,MistakesActivity::class.java).putExtra("subjectId",subjectId).putExtra("catgStringMap",catgStringMap).putExtra("selectCatg",if(model.catg!=null){ model.catg}else{""}))
                }

                holder?.findViewById(R.id.exercisesLl)!!.setOnClickListener {
                    val map: HashMap<String, String> = HashMap()
                    // These click handlers read list[position] when the tap happens, using the
                    // position captured at bind time, while the mistakes handler above uses the
                    // captured model.
                    map["name"] = list[position].catgName
                    MobclickAgent.onEvent(activity, "event086", map)

                    // When isFree is "2" and buyStatus is "1", the purchase popup opens instead of
                    // the exercise list, and navigation stops here.
                    if(list[position].isFree!=null){
                        if(list[position].isFree=="2") {
                            if(list[position].buyStatus!=null) {
                                if(list[position].buyStatus=="1") {
                                    showBuyPop(list[position].catg)
                                    return@setOnClickListener
                                }
                            }
                        }
                    }

                    val intent=Intent(activity,ExercisesListActivity::class.java)

                    // Category "27" goes through the ARouter route to the course list instead of
                    // ExercisesListActivity, so none of the extras below are sent for it.
                    if(list[position].catg=="27"){
                        ARouter.getInstance().build("/app/class/course/CourseListActivity").navigation()
                        return@setOnClickListener
                    }
                    val record=list[position]
                    intent.putExtra("subjectId",subjectId)
                    // type is sent twice, as both "type" and "relationType", with the same value.
                    intent.putExtra("type",record.type.toString())
                    intent.putExtra("relationType",list[position].type.toString())
                    intent.putExtra("catg",record.catg.toString())
                    intent.putExtra("catgName",record.catgName)
                    startActivity(intent)
                }

            }

        }

        // Picking a chip logs an analytics event, switches the subject (setSubjectId ignores the
        // tap when the same subject is picked again), and closes the popup.
        selectAdapter =object :BaseRecyclerAdapter<RespCategoryOneBean.DataBean>(selectList, R.layout.item_exercises_subject,AdapterView.OnItemClickListener{ _, _, position, _ ->
            val map: HashMap<String, String> = HashMap()
            map["name"] = selectList[position].categoryName
            map["mid"] = selectList[position].id
            MobclickAgent.onEvent(activity, "event090", map)
            setSubjectId(selectList[position].id,selectList[position].categoryName)
            mPopupWindow?.dismiss()
        }) {

            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespCategoryOneBean.DataBean?, position: Int) {
                holder?.text(R.id.catgTv, model!!.categoryName)
                // The chip whose id equals the current subjectId is drawn with the filled orange
                // shape and white text, and all others are grey; this runs on bind only, so
                // highlighting changes when the chips are bound again.
                if(subjectId==model?.id){
                    holder?.findViewById(R.id.catgTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_3dp)
                    (holder?.findViewById(R.id.catgTv) as TextView).setTextColor(ContextCompat.getColor(activity!!,R.color.white))
                }else{
                    holder?.findViewById(R.id.catgTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_f2f2f2_3dp)
                    (holder?.findViewById(R.id.catgTv) as TextView).setTextColor(ContextCompat.getColor(activity!!,R.color.color_1A1A1A))
                }
            }

        }

        view!!.findViewById<RecyclerView>(R.id.exercisesRv).adapter=adapter

        // The list starts in the empty state; only a successful getList with at least one record
        // switches it to content.
        view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()

    }

    /**
     * 子类实现，完成其特有的事件监听操作
     */
    override fun initListener() {
        view!!.findViewById<LinearLayout>(R.id.titleRl).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.nightIv).setOnClickListener(this)

        view!!.findViewById<RelativeLayout>(R.id.doSubjectNumRl).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.AccuracyNumRl).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.pointsRl).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.dateRl).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.mistakesRl).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.collectRl).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.recordRl).setOnClickListener(this)

        // Load-more is turned off, and the load-more callback just ends the gesture; only
        // pull-to-refresh does work, and it reruns all of initData.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                initData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        })
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        // Runs on every initData, pull-to-refresh included, so the guide activity keeps opening
        // until its preference flag becomes true.
        showExercisesGuidePop()

        // With no subject in memory, the stored one is restored first. Both branches of the return
        // if leave the method early, so the getList and listExamCategory calls at the end run only
        // when subjectId was already set on entry.
        if(subjectId==""){
            subjectId= SPUtils.getStringPreference(context!!, "jswApp", "exam_subject_id", "").toString()
            return if("" == subjectId){
                // Still no subject: fetch the categories and open the picker when they arrive, or
                // open the picker at once if categories are already loaded.
                if(selectList==null||selectList.isEmpty()) {
                    listExamCategory(true)
                }else {
                    showPop()
                }
            }else{
                // A stored subject was found, so the title is restored from the stored name and
                // both requests are sent.
                view!!.findViewById<TextView>(R.id.titleTv).text=SPUtils.getStringPreference(context!!, "jswApp", "exam_subject_name", "").toString()
                getList(id_2,subjectId)
                listExamCategory(false)
            }
        }

        getList(id_2,subjectId)

        listExamCategory(false)

    }

    override fun onResume() {
        super.onResume()

        // The event is only posted while the fragment is flagged user-visible.
        if(userVisibleHint){
            EventBus.getDefault().post(MessageEvent(53,1,null))
        }

        // Reads isDay, defaulting to true, and writes the same value back, so the key is stored
        // after the first resume. The icon shows the other mode: day mode shows icon_night.
        if(SPUtils.getBooleanPreference(context!!, "jswApp", "isDay", true)){
            SPUtils.setBooleanPreferences(context!!, "jswApp", "isDay", true)
            view!!.findViewById<ImageView>(R.id.nightIv).setImageResource(R.drawable.icon_night)
        }else{
            SPUtils.setBooleanPreferences(context!!, "jswApp", "isDay", false)
            view!!.findViewById<ImageView>(R.id.nightIv).setImageResource(R.drawable.icon_day_day)
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Becoming visible after a login or guide-close reset shows the switch-subject prompt
        // once.
        if(!hidden&&changeTag){
            swichSubject()
        }
        if(!hidden&&userVisibleHint){
            EventBus.getDefault().post(MessageEvent(53,1,null))
        }
    }

    /**
     * Does nothing when the same subject is chosen again. Otherwise it updates memory, both stored
     * preferences and the title, then reloads the home list; the category list is left as it is.
     */
    fun setSubjectId(subjectId: String, subjectName: String) {
        if(this.subjectId!=subjectId) {
            this.subjectId=subjectId
            SPUtils.setStringPreferences(context!!, "jswApp", "exam_subject_id", subjectId)
            SPUtils.setStringPreferences(context!!, "jswApp", "exam_subject_name", subjectName)
            view!!.findViewById<TextView>(R.id.titleTv).text=subjectName

            getList(id_2, subjectId)
        }
    }

    /**
     * 子类实现，通用点击时间处理
     */
    override fun onClick(p0: View?) {
        p0?.let {
            when(p0.id){
                R.id.titleRl->{
                    MobclickAgent.onEvent(activity, "event079")
                    // Opens the picker, loading the categories first if none are loaded yet.
                    if(selectList==null||selectList.isEmpty()) {
                        listExamCategory(true)
                    }else {
                        showPop()
                    }
                }
                R.id.nightIv->{
                    MobclickAgent.onEvent(activity, "event080")
                    // Flips the stored isDay flag, swaps the icon to match the rule used in
                    // onResume, and tells the user with a toast.
                    if(SPUtils.getBooleanPreference(context!!, "jswApp", "isDay", true)){
                        SPUtils.setBooleanPreferences(context!!, "jswApp", "isDay", false)
                        view!!.findViewById<ImageView>(R.id.nightIv).setImageResource(R.drawable.icon_day_day)
                        ToastUtil.showShort(activity,"做题页面已为您切换至夜间做题模式，请开始做题体验不同做题模式")
                    }else{
                        SPUtils.setBooleanPreferences(context!!, "jswApp", "isDay", true)
                        view!!.findViewById<ImageView>(R.id.nightIv).setImageResource(R.drawable.icon_night)
                        ToastUtil.showShort(activity,"做题页面已为您切换至日间做题模式，请开始做题体验不同做题模式")
                    }
                }
                // These two rows are registered in initListener, but taps on them do nothing.
                R.id.doSubjectNumRl,R.id.AccuracyNumRl->{

                }
                R.id.pointsRl->{
                    MobclickAgent.onEvent(activity, "event081")
                    // Both picker screens use request code 0, and onActivityResult tells them
                    // apart by resultCode and extra key only.
                    startActivityForResult(Intent(activity,ChooseExamFractionActivity::class.java).putExtra("TARGET_SCORE",targetScore),0)
                }
                R.id.dateRl->{
                    MobclickAgent.onEvent(activity, "event082")
                    startActivityForResult(Intent(activity,ChooseExamTimeActivity::class.java).putExtra("EXAM_MONTH",examMonth),0)
                }
                R.id.mistakesRl->{
                    MobclickAgent.onEvent(activity, "event083")
                    val catgStringMap=getCatgs()
                    startActivity(Intent(activity,MistakesActivity::class.java).putExtra("subjectId",subjectId).putExtra("catgStringMap",catgStringMap))
                }
                R.id.collectRl->{
                    MobclickAgent.onEvent(activity, "event084")
                    val catgStringMap=getCatgs()
                    startActivity(Intent(activity,CollectionPacketActivity::class.java).putExtra("subjectId",subjectId).putExtra("catgStringMap",catgStringMap))
                }
                R.id.recordRl->{
                    MobclickAgent.onEvent(activity, "event085")
                    val catgStringMap=getCatgs()
                    startActivity(Intent(activity,QuestionRecordActivity::class.java).putExtra("subjectId",subjectId).putExtra("catgStringMap",catgStringMap))
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode 1 carries EXAM_MONTH from the time picker, and resultCode 2 carries
        // TARGET_SCORE from the score picker; other codes are ignored.
        if(resultCode==1) {
            if (data != null) {
                if (data.hasExtra("EXAM_MONTH")) {
                    examMonth = data.getStringExtra("EXAM_MONTH")
                    // The raw value is shown first, so if parsing below fails, dateTv keeps that
                    // raw text.
                    view!!.findViewById<TextView>(R.id.dateTv).text = examMonth

                    if(examMonth=="--"){
                        view!!.findViewById<TextView>(R.id.dateTv).text = examMonth
                        view!!.findViewById<TextView>(R.id.dateHintTv).text = "预计开考/月"
                    }else if (examMonth.length>7){
                        val sdf =
                            SimpleDateFormat("yyyy-MM-dd")
                        try {
                            val d1 = sdf.parse(examMonth)

                            val now=Date()
                            // The difference is in milliseconds, divided by one day and truncated
                            // toward zero, then plus one. For example, at noon with the exam three
                            // calendar days ahead, parsed at midnight, that is 2.5 days, which
                            // gives 2 + 1 = 3; an exam date of today gives -0.5, which gives 0 + 1
                            // = 1.
                            val day = (d1.time - now.time) / (24 * 60 * 60 * 1000)+1

                            view!!.findViewById<TextView>(R.id.dateTv).text = day.toString()
                            view!!.findViewById<TextView>(R.id.dateHintTv).text = "倒计时/天"
                        } catch (e: ParseException) {
                        }
                    }else if (examMonth.length>4){
                        view!!.findViewById<TextView>(R.id.dateTv).text = ToolUtils.dateToMonth(examMonth)
                        view!!.findViewById<TextView>(R.id.dateHintTv).text = "预计开考/月"
                    }
                }
            }
        }else if(resultCode==2){
            if (data != null) {
                if (data.hasExtra("TARGET_SCORE")) {
                    targetScore = data.getStringExtra("TARGET_SCORE")
                    view!!.findViewById<TextView>(R.id.pointsTv).text = targetScore
                }
            }
        }
    }

    /**
     * Open popups are dismissed before the fragment goes away, so none of them outlives its
     * window, and then the EventBus registration from initView is released.
     */
    override fun onDestroy() {
        if(mPopupWindow!=null){
            if(mPopupWindow!!.isShowing){
                mPopupWindow!!.dismiss()
            }
        }
        if(changePopWindow!=null){
            if(changePopWindow!!.isShowing){
                changePopWindow!!.dismiss()
            }
        }
        if(buyPopWindow!=null){
            if(buyPopWindow!!.isShowing){
                buyPopWindow!!.dismiss()
            }
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** --------------------------------- 网络请求 ------------------------------- **/
    private fun getList(id: String, subjectId: String){
        // The request is tied to the fragment lifecycle by the bindToLifecycle transformer, runs
        // on the IO scheduler, and is delivered on the main thread, because every callback below
        // writes to views.
        RetrofitFactory.getFactory().createService().getExamHomePage(id,subjectId)
                .compose(bindToLifecycle<RespExamHomeEntity>() as ObservableTransformer<RespExamHomeEntity, RespExamHomeEntity>)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespExamHomeEntity>(activity) {
                    override fun onSuccess(t: RespExamHomeEntity?) {
                        if(t!=null) {
                            // Any null body, non-zero code or null data ends in the empty state;
                            // the refresh spinner is stopped on every path, success and failure
                            // alike.
                            if (t.code == 0) {
                                if(t.data!=null) {
                                    examMonth = if (t.data.examMonth == null) {
                                        "--"
                                    } else {
                                        t.data.examMonth
                                    }
                                    view!!.findViewById<TextView>(R.id.doSubjectNumTv).text = t.data.doTotal.toString()
                                    view!!.findViewById<TextView>(R.id.AccuracyNumTv).text = t.data.accuracy.toString()
                                    // The target score and exam month are kept in fields so the
                                    // picker screens open with the current values.
                                    targetScore = t.data.targetScore.toString()
                                    view!!.findViewById<TextView>(R.id.pointsTv).text = t.data.targetScore.toString()

                                    // The date row is shown only when hideExamDay is 1.
                                    view!!.findViewById<RelativeLayout>(R.id.dateRl).visibility = if (t.data.hideExamDay==1) {
                                        View.VISIBLE
                                    } else{
                                        View.GONE
                                    }

                                    // Date display rules: with defineExamDay 1, a real month is
                                    // formatted by dateToMonth, while a missing month or the
                                    // no-exam-period text shows "--" with the month hint;
                                    // defineExamDay 3 shows "--" with the countdown hint; any
                                    // other value shows a countdown, which is "--" when
                                    // choiceExamDay is 1 and examDay otherwise.
                                    if(t.data.defineExamDay == 1&&t.data.examMonth!=null&&t.data.examMonth!="暂无考期"){
                                        view!!.findViewById<TextView>(R.id.dateTv).text = ToolUtils.dateToMonth(t.data.examMonth)
                                        view!!.findViewById<TextView>(R.id.dateHintTv).text = "预计开考/月"
                                    }else if(t.data.defineExamDay == 1&&(t.data.examMonth==null||t.data.examMonth=="暂无考期")){
                                        view!!.findViewById<TextView>(R.id.dateTv).text = "--"
                                        view!!.findViewById<TextView>(R.id.dateHintTv).text = "预计开考/月"
                                    }else if(t.data.defineExamDay == 3){
                                        view!!.findViewById<TextView>(R.id.dateTv).text = "--"
                                        view!!.findViewById<TextView>(R.id.dateHintTv).text = "倒计时/天"
                                    }else{
                                        if(t.data.choiceExamDay==1){
                                            view!!.findViewById<TextView>(R.id.dateTv).text = "--"
                                        }else{
                                            view!!.findViewById<TextView>(R.id.dateTv).text = t.data.examDay.toString()
                                        }
                                        view!!.findViewById<TextView>(R.id.dateHintTv).text = "倒计时/天"
                                    }


                                    // The list is refilled in place and then handed to the
                                    // adapter; when records are empty or null, the list stays
                                    // cleared and the empty state shows.
                                    list?.clear()
                                    if(t.data.records!=null) {
                                        if (t.data.records.isNotEmpty()) {
                                            view!!.findViewById<MultipleStatusView>(R.id.loadingLayout)
                                                    .showContent()
                                            list?.addAll(t.data.records)
                                        } else {
                                            view!!.findViewById<MultipleStatusView>(R.id.loadingLayout)
                                                    .showEmpty()
                                        }
                                    }else {
                                        view!!.findViewById<MultipleStatusView>(R.id.loadingLayout)
                                                .showEmpty()
                                    }
                                    adapter?.refresh(list)
                                }else {
                                    view!!.findViewById<MultipleStatusView>(R.id.loadingLayout)
                                            .showEmpty()
                                }
                            }else {
                                view!!.findViewById<MultipleStatusView>(R.id.loadingLayout)
                                        .showEmpty()
                            }
                        }else {
                            view!!.findViewById<MultipleStatusView>(R.id.loadingLayout)
                                    .showEmpty()
                        }
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }

                    override fun onFail(e: ApiException?) {
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        view!!.findViewById<MultipleStatusView>(R.id.loadingLayout)
                                .showEmpty()
                    }
                })
    }

    /**
     * isShow opens the picker once the categories arrive. On failure the error is only logged and
     * the picker is not shown, so a tap on the title must retry.
     */
    fun listExamCategory(isShow: Boolean){
        RetrofitFactory.getFactory().createService().listExamCategory()
                .compose(bindToLifecycle<RespCategoryOneBean>() as ObservableTransformer<RespCategoryOneBean, RespCategoryOneBean>)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespCategoryOneBean>(activity) {
                    override fun onSuccess(t: RespCategoryOneBean?) {
                        // The old chips are always cleared, so a null or empty response leaves the
                        // picker with no chips.
                        selectList?.clear()
                        if(t?.data!=null) {
                            if (!t.data.isEmpty()) {
                                selectList?.addAll(t.data)
                            }
                        }
                        selectAdapter?.refresh(selectList)
                        if(isShow){
                            showPop()
                        }
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }

                    override fun onFail(e: ApiException?) {
                        Log.w("tvt exam",e.toString())
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                })
    }

    /**
     * A new dialog is built on each call and replaces the stored reference. The right button opens
     * ExamCourseActivity for this category with relationType "3", and the left one only closes the
     * dialog.
     */
    fun showBuyPop(relationId: String) {
        val rightButtonClick = View.OnClickListener {
            when (it.id) {
                R.id.rightTv -> {
                    MobclickAgent.onEvent(activity, "event089")
                    startActivity(Intent(activity,ExamCourseActivity::class.java).putExtra("relationId",relationId).putExtra("relationType","3"))
                    buyPopWindow?.dismiss()
                }
                R.id.leftTv -> {
                    MobclickAgent.onEvent(activity, "event088")
                    buyPopWindow?.dismiss()
                }
            }

        }
        buyPopWindow =ChooseNormalWindow(activity,"购买班级后可获得此题库权限哦~","再看看",ContextCompat.getColor(activity!!,R.color.color_666666),"立刻购买",ContextCompat.getColor(activity!!,R.color.color_FF4E00),false,rightButtonClick)
        buyPopWindow?.showAtLocation(view!!.findViewById<LinearLayout>(R.id.ll_parent), Gravity.CENTER, 0, 0)
    }

    fun showPop(){
        // The content is inflated again on each call, so the RecyclerView, its spacing decoration
        // and its click bindings are new every time the picker opens.
        mPopupWindow?.contentView= LayoutInflater.from(activity).inflate(R.layout.exercises_selsect, null)
        mPopupWindow?.width= LinearLayout.LayoutParams.MATCH_PARENT
        mPopupWindow?.height=LinearLayout.LayoutParams.MATCH_PARENT-
                view!!.findViewById<TextView>(R.id.titleTv).height
        mPopupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //设置popwindow外边的布局是否可点击
        mPopupWindow?.isFocusable = true
        mPopupWindow?.isTouchable = true
        mPopupWindow?.isOutsideTouchable = true
        // The popup is anchored below the title row and shifted down by the title text height.
        mPopupWindow?.showAsDropDown(view!!.findViewById<LinearLayout>(R.id.titleRl),0,view!!.findViewById<TextView>(R.id.titleTv).height
        )

        val selectView=mPopupWindow?.contentView?.findViewById<View>(R.id.selectView)
        val popLl=mPopupWindow?.contentView?.findViewById<LinearLayout>(R.id.popLl)
        val selectRv=mPopupWindow?.contentView?.findViewById<RecyclerView>(R.id.selectRv)

        val gridLayoutManager = FlowLayoutManager()
        selectRv!!.addItemDecoration(SpaceItemDecoration(ToolUtils.dip2px(activity, 10f)))
        selectRv.layoutManager=gridLayoutManager
        selectRv.adapter=selectAdapter

        // A tap on the outer layout dismisses the picker.
        popLl!!.setOnClickListener {
            mPopupWindow?.dismiss()
        }

        // The no-op listener makes selectView clickable, so taps on it are consumed there and not
        // passed to the views beneath it.
        selectView!!.setOnClickListener {  }

        // The popup is still shown when there are no categories; the toast explains why it is
        // empty.
        if(selectList==null||selectList.isEmpty()){
            ToastUtil.showShort(activity,"该考试目标下暂无习题，请在首页左上角切换考试目标后，进行习题练习哦～")
        }



    }

    fun swichSubject() {
        // The flag is cleared before the dialog is shown, so the prompt appears once per reset
        // event. Confirming reloads the categories and opens the picker.
        changeTag=false
        val rightButtonClick = View.OnClickListener {
            when (it.id) {
                R.id.rightTv -> {
                    listExamCategory(true)

                    changePopWindow?.dismiss()
                }
                R.id.leftTv -> {
                    changePopWindow?.dismiss()
                }
            }


        }
        changePopWindow =ChooseNormalWindow(activity,"检测到科目分类已切换，请重新选择科目","取消",ContextCompat.getColor(activity!!,R.color.color_666666),"确认",ContextCompat.getColor(activity!!,R.color.color_FF4E00),false,rightButtonClick)
        changePopWindow?.showAtLocation(view!!.findViewById<LinearLayout>(R.id.ll_parent), Gravity.CENTER, 0, 0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    fun onGuideCloseEvent(event: GuideCloseEvent) {
        // Clears the subject in memory and in preferences, and empties both lists, so the next
        // initData takes the no-subject path and the next unhide prompts for a new subject.
        subjectId=""
        changeTag=true
        SPUtils.setStringPreferences(activity!!, "jswApp", "exam_subject_id", "")
        SPUtils.setStringPreferences(activity!!, "jswApp", "exam_subject_name", "")
        view!!.findViewById<TextView>(R.id.titleTv).text="选择学科"

        selectList.clear()
        selectAdapter?.refresh(selectList)
        list.clear()
        adapter?.refresh(list)
        view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    fun onExercisesRefreshEvent(event: ExercisesRefreshEvent) {
       // Reruns the full load, including the guide check and the subject restore.
       initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    fun onPaySuccessEvent(event: PaySuccessEvent) {
        // Reloads the home list and the categories for the current subject without opening the
        // picker.
        getList(id_2,subjectId)
        listExamCategory(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        // Performs the same reset as onGuideCloseEvent: it clears the subject, the stored
        // preferences and both lists, and arms the switch-subject prompt.
        subjectId=""
        changeTag=true
        SPUtils.setStringPreferences(activity!!, "jswApp", "exam_subject_id", "")
        SPUtils.setStringPreferences(activity!!, "jswApp", "exam_subject_name", "")
        view!!.findViewById<TextView>(R.id.titleTv).text="选择学科"

        selectList.clear()
        selectAdapter?.refresh(selectList)
        list.clear()
        adapter?.refresh(list)
        view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
    }

    fun showExercisesGuidePop(){
        // The guide opens whenever the beginners_guide_exercises flag is missing or false.
        if(!SPUtils.getBooleanPreference(activity!!, "jswApp", "beginners_guide_exercises", false)) {
            startActivity(Intent(activity, GuideExercisesActivity::class.java))
        }
    }

}
