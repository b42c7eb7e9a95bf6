/*
 * Shows a course's description tab and drives its spec (SKU) picker popup. The tab covers the
 * title, prices, buyer and lesson counts, gifts, services, teachers and an HTML introduction. The
 * host passes in the course, the activity flag and the activity price through setData, which fills
 * the views and starts the requests. getKvTexts fills the course type label. getKeyListPage then
 * getAbleValSet store productBean, productUsedList and dataSet, which every spec popup needs, so
 * the picker can only open after that chain ends. A SkuRefreshEvent from EventBus records the sku
 * id and calls getDetail, which updates an already built picker's image, name and price, going
 * through getSkuActivityConfig when the sku has an actId.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.view.Gravity
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.CourseDetailActivity
import com.bridalor.ykxtapp.activitys.SmsLoginActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.ActConfigBean
import com.bridalor.ykxtapp.entity.RespClassDetailBean
import com.bridalor.ykxtapp.entity.RespKeyValBean
import com.bridalor.ykxtapp.entity.RespProductBean
import com.bridalor.ykxtapp.entity.RespProductUseBean
import com.bridalor.ykxtapp.event.SkuRefreshEvent
import com.bridalor.ykxtapp.utils.BigDecimalUtils
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.SkuFilterUtil
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.decoration.LinearBottomDividerDecoration
import com.bridalor.ykxtapp.views.popwindow.ChooseProductSkufilterWindow
import com.bridalor.ykxtapp.views.popwindow.CourseActivitiesWindow
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseDescriptionFragment : BaseFragment(), AdapterView.OnItemClickListener {
    /**
     * Spec keys for the spu, set by getKeyListPage; null means they have not arrived yet, which
     * both the spec row click and showSkuPop check first.
     */
    internal var productBean //规格参数
            : List<RespProductBean.DataBean>? = null
    /**
     * Whether the teacher list is expanded; toggled only by the moreIv click and chooses the up or
     * down icon.
     */
    private var listMoreShow = false //多讲师展示更多
    /**
     * Created in setData only when the course has teachers, so it stays null for a course without
     * them and the moreIv click checks for that.
     */
    private var teacherAdapter //讲师列表
            : BaseRecyclerAdapter<RespClassDetailBean.DataBean.TeacherListBean>? = null
    /**
     * Backing list of teacherAdapter: either only the first teacher or all entries of
     * allTeacherList.
     */
    private val currentTeacherList: MutableList<RespClassDetailBean.DataBean.TeacherListBean> = ArrayList() //当前显示讲师列表
    private val allTeacherList: MutableList<RespClassDetailBean.DataBean.TeacherListBean> = ArrayList() //多讲师集合
    private lateinit var giftAdapter //优惠活动列表
            : BaseRecyclerAdapter<RespClassDetailBean.DataBean.SkuGiftListBean>
    /**
     * Backing list of giftAdapter; setData fills it with at most the first two gifts.
     */
    private val giftList: MutableList<RespClassDetailBean.DataBean.SkuGiftListBean> = ArrayList()
    private lateinit var serviceAdapter //特色服务列表
            : BaseRecyclerAdapter<String>
    private val serviceList: MutableList<String> = ArrayList()
    /**
     * Selectable values from getAbleValSet; when empty, the spec row shows a toast and showSkuPop
     * calls signUp instead of opening the picker.
     */
    private var productUsedList: MutableList<RespProductUseBean.DataBean> = ArrayList() //可选规格
    /**
     * Detail of the sku last loaded by getDetail or getSkuActivityConfig, set together with
     * hasAddress after the picker data was updated.
     */
    internal var courseBean //课程
            : RespClassDetailBean.DataBean? = null
    /**
     * Built anew by skufilterWindow and showSkuPop on each call; getDetail uses its result only
     * while this is non-null.
     */
    private var productSkufilterWindow //规格选择框
            : ChooseProductSkufilterWindow? = null
    /**
     * Empty until a SkuRefreshEvent arrives; sent with the analytics events of the spec, service
     * and gift clicks.
     */
    private var mSkuId = "" //当前是哪个sku
    /**
     * shelfFlag and isBuy come from the setters near the end and are handed to each gifts or
     * services popup; actFlag and actPrice come from setData.
     */
    private var shelfFlag = false
    private var actFlag = false //活动标记
    /**
     * Copied from the course in setData; the value "8" changes the showSkuPop button title.
     */
    private var spuType = ""
    private var actPrice = "" //活动价格
    private var isBuy = false //购买标记

    /**
     * True only when the loaded sku's addressRequiredFlag equals "2"; recomputed on every
     * getDetail or activity config result that updates the picker.
     */
    internal var hasAddress = false //是否填写收货信息

    /**
     * Built by SkuFilterUtil.parseData from the selectable values and productBean; while null,
     * skufilterWindow returns and showSkuPop calls signUp.
     */
    private var dataSet: SkuFilterUtil? = null
    private var activitiesWindow: CourseActivitiesWindow? = null
    /**
     * Course passed to setData; null until then, which blocks gift row clicks and both spec
     * popups.
     */
    private var dataBean: RespClassDetailBean.DataBean? = null
    override fun initImmersionBar() {}
    override fun getContentView(): Int {
        return R.layout.fragment_course_description
    }

    /**
     * Registers with EventBus, paired with the unregister in onDestroy, and sets up the gift,
     * service and teacher lists; teacherRv gets another layout manager later in setData when there
     * are teachers.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        requireView().findViewById<RecyclerView>(R.id.teacherRv).layoutManager = LinearLayoutManager(activity)
        val gridLayoutManager = LinearLayoutManager(activity)
        gridLayoutManager.setSmoothScrollbarEnabled(true)
        gridLayoutManager.setAutoMeasureEnabled(true)
        requireView().findViewById<RecyclerView>(R.id.giftRv).layoutManager = gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.giftRv).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.giftRv).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.giftRv).addItemDecoration(LinearBottomDividerDecoration(15))
        // A tap on any gift row opens the gifts popup built around this same adapter, so the popup
        // lists the same at most two gifts as the page; it is skipped while dataBean is null.
        giftAdapter = object : BaseRecyclerAdapter<RespClassDetailBean.DataBean.SkuGiftListBean>(giftList, R.layout.item_course_gift_tv,
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    if (!ButtonUtils.isFastDoubleClick() && dataBean != null) {
                        showCourseActivitiesWindow(giftAdapter, "优惠活动", isBuy, shelfFlag)
                    }
                }) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespClassDetailBean.DataBean.SkuGiftListBean?, position: Int) {
                // A null gift name is shown as empty text.
                holder?.text(R.id.giftContentTv, model!!.name ?: "")
            }
        }
        requireView().findViewById<RecyclerView>(R.id.giftRv).adapter = giftAdapter
        val linearLayoutManager1 = LinearLayoutManager(activity)
        linearLayoutManager1.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.serviceRv).layoutManager = linearLayoutManager1
        //特色服务列表
        serviceAdapter = object : BaseRecyclerAdapter<String>(serviceList, R.layout.item_course_service_tv, AdapterView.OnItemClickListener { parent, view, position, id ->
            //点击-查看特色服务
            if (ButtonUtils.isFastDoubleClick()) {
                return@OnItemClickListener
            }
            // Any service row opens the services popup with the whole adapter, whatever position
            // was tapped; unlike the gift rows there is no dataBean check.
            showCourseActivitiesWindow(serviceAdapter, "特色服务", isBuy, shelfFlag)
        }) {
            // The service row layout uses the same giftContentTv id for its text.
            override fun onBindViewHolder(holder: SmartViewHolder?, model: String?, position: Int) {
                holder?.text(R.id.giftContentTv, model ?: "")
            }
        }
        requireView().findViewById<RecyclerView>(R.id.serviceRv).adapter = serviceAdapter

    }

    /**
     * Present for the AdapterView.OnItemClickListener interface; row taps are handled by the
     * listeners given to each adapter instead.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {}
    /**
     * The fragment itself is the click listener for these views, and onClick dispatches on the
     * view id.
     */
    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.moreIv).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.productSkuFilterLl).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.serviceLl).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.giftRl).setOnClickListener(this)
    }

    override fun initData() {}
    /**
     * Dispatches by view id to the teacher expand/collapse toggle, the spec row, and the service
     * and gift rows; other ids do nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.moreIv -> {
                // With no teachers shown there is nothing to toggle, and listMoreShow keeps its
                // value.
                if (currentTeacherList.isEmpty()) {
                    return
                }
                // Example: with three teachers the first tap shows all three and the up icon, the
                // next tap shows only the first again and the down icon.
                listMoreShow = !listMoreShow
                currentTeacherList.clear()
                if (listMoreShow) { //点击展示更多
                    currentTeacherList.addAll(allTeacherList)
                    requireView().findViewById<ImageView>(R.id.moreIv).setImageResource(R.drawable.icon_more_up)
                } else {
                    if (allTeacherList.isNotEmpty()) { //只展示第一条
                        currentTeacherList.add(allTeacherList[0])
                    }
                    requireView().findViewById<ImageView>(R.id.moreIv).setImageResource(R.drawable.icon_more_down)
                }
                // teacherAdapter already wraps currentTeacherList, which was changed in place
                // above.
                if (teacherAdapter != null) {
                    teacherAdapter!!.refresh(currentTeacherList)
                }
            }
            R.id.productSkuFilterLl -> {
                // Without a logged-in user this sets loginType to 1 and opens the SMS login screen
                // tagged with "CourseDetailActivity" as the source; the picker is not opened.
                if (App.instance.user_2 == null) {
                    App.instance.loginType = 1
                    startActivity(Intent(activity, SmsLoginActivity::class.java).putExtra("from", "CourseDetailActivity"))
                    return
                }
                // Logs the current sku id with the analytics event before any further checks.
                val map2 = HashMap<String, String>()
                map2["skuid"] = mSkuId
                MobclickAgent.onEvent(activity, "event033", map2)
                (activity as CourseDetailActivity).isFirst = false
                // Keys not loaded yet: restart the getKeyListPage and getAbleValSet chain instead
                // of opening a popup, so the user must tap again after it ends.
                if (productBean == null) {
                    if ((dataBean != null) && (dataBean?.spuId != null) && (dataBean?.keyValJson != null)) {
                        this.getKeyListPage(dataBean?.spuId!!, dataBean?.keyValJson!!)
                    }
                } else {
                    // Keys loaded but no selectable values means there is nothing to choose, so
                    // only a toast is shown.
                    if (productUsedList.isNotEmpty()) {
                        skufilterWindow(productBean!!, "确定")
                    } else {
                        ToastUtil.showShort(activity, "暂无其他可选规格")
                    }
                }
            }
            // Same login gate and analytics logging as the spec row, with a separate event name
            // for services and gifts.
            R.id.serviceLl, R.id.giftLl -> {
                if (App.instance.user_2 == null) {
                    App.instance.loginType = 1
                    startActivity(Intent(activity, SmsLoginActivity::class.java).putExtra("from", "CourseDetailActivity"))
                    return
                }
                val map21 = HashMap<String, String>()
                map21["skuid"] = mSkuId
                MobclickAgent.onEvent(activity, if (v.id == R.id.serviceLl) "event035" else "event034", map21)
                //点击-查看特色服务
                if (ButtonUtils.isFastDoubleClick(v.id)) {
                    return
                }
                if (v.id == R.id.serviceLl) {
                    showCourseActivitiesWindow(serviceAdapter, "特色服务", isBuy, shelfFlag)
                } else if (v.id == R.id.giftLl) { //优惠活动
                    showCourseActivitiesWindow(giftAdapter, "优惠活动", isBuy, shelfFlag)
                }
            }
            else -> {
            }
        }
    }

    /**
     * 获取数据
     *
     * @param data
     */
    fun setData(data: RespClassDetailBean.DataBean, actFlag: Boolean, actPrice: String) {
        // Both requests run only when keyValJson is present, and the spec chain also needs spuId;
        // they are asynchronous, so courseTypeTv and the spec fields are filled later.
        if (data.keyValJson != null) {
            getKvTexts(data.keyValJson!!)
            if (data.spuId != null) {
                this.getKeyListPage(data.spuId!!, data.keyValJson!!)
            }
        }
        // actFlag and actPrice decide the price shown here and the start price of both spec
        // popups.
        dataBean = data
        this.actFlag = actFlag
        this.actPrice = actPrice

        if (dataBean != null) {
            // For the header texts below, a blank applauseRateBase shows a 100% rate, while buyers
            // and lessionTotal are placed into the text as they are.
            spuType = data.spuType!!
            //标题
            requireView().findViewById<TextView>(R.id.titleTv).text = if (dataBean?.skuName != null) (dataBean?.skuName ?: null) else ""
            //描述
            requireView().findViewById<TextView>(R.id.contentTv).text = if (dataBean?.abstracts != null) (dataBean?.abstracts ?: null) else ""
            //购买人数
            requireView().findViewById<TextView>(R.id.buyNumTv).text = "${dataBean?.buyers}人已购买"
            //课时
            requireView().findViewById<TextView>(R.id.courseNumTv).text = "${dataBean?.lessionTotal}课时"
            //好评率
            requireView().findViewById<TextView>(R.id.appriseTipsTv).text = if ((dataBean?.applauseRateBase != null) && (dataBean?.applauseRateBase!!.trim().isNotEmpty())) {
                "好评率：${dataBean?.applauseRateBase}%"
            } else {
                "好评率：100%"
            }
            //价格
            requireView().findViewById<TextView>(R.id.priceTv).text = if (TextUtils.isEmpty(actPrice)) {
                "￥" + "0.00"
            } else {
                "￥$actPrice"
            }
            // The price above shows "￥0.00" when actPrice is empty, otherwise "￥" and actPrice.
            // The old price is hidden when priceView is null, empty or at most 0; otherwise the
            // whole text is struck through, e.g. "199" gives "￥199" with the span over characters
            // 0 to 4.
            requireView().findViewById<TextView>(R.id.oldPriceTv).apply {
                visibility = if (dataBean!!.priceView == null || dataBean!!.priceView!!.isEmpty() || dataBean!!.priceView!!.toDouble() <= 0) {
                    View.GONE
                } else {
                    val span = SpannableString("￥" + dataBean?.priceView.toString())    //SpannableString对象
                    span.setSpan(StrikethroughSpan(), 0, ("￥" + dataBean?.priceView.toString()).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    text = span
                    View.VISIBLE
                }
            }
            //title下面提示
            requireView().findViewById<TextView>(R.id.titleHintTv).visibility = if (dataBean!!.logisticsBagId != null) View.VISIBLE else View.GONE
            //所赠专属礼品
            if (dataBean?.skuGiftList != null && dataBean!!.skuGiftList!!.isNotEmpty()) {
                // Only the first two gifts are kept, e.g. five gifts show entries 0 and 1.
                requireView().findViewById<RelativeLayout>(R.id.giftRl).visibility = View.VISIBLE
                giftList.clear()
                giftList.addAll(if (dataBean!!.skuGiftList!!.size > 2) dataBean!!.skuGiftList!!.subList(0, 2) else dataBean!!.skuGiftList!!)
                giftAdapter.refresh(giftList)
            } else {
                requireView().findViewById<RelativeLayout>(R.id.giftRl).visibility = View.GONE
            }
            //特色服务
            if (dataBean!!.service != null && dataBean!!.service!!.isNotEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.serviceLl).visibility = View.VISIBLE
                serviceList.clear()
                // The service string is split on commas, e.g. "A,B,C" gives three rows, and an
                // empty segment such as in "A,,B" gives an empty row.
                serviceList.addAll(dataBean!!.service!!.split(",".toRegex()).toTypedArray())
                serviceAdapter.refresh(serviceList)
            } else {
                requireView().findViewById<LinearLayout>(R.id.serviceLl).visibility = View.GONE
            }

            //讲师列表
            if (dataBean!!.teacherList != null && dataBean!!.teacherList!!.isNotEmpty()) {
                // Rebuilds both teacher lists from the new course, shows only the first entry, and
                // replaces any earlier adapter with a new one over currentTeacherList.
                allTeacherList.clear()
                currentTeacherList.clear()
                allTeacherList.addAll(dataBean!!.teacherList!!)
                currentTeacherList.add(dataBean!!.teacherList!![0]) //只显示一条
                requireView().findViewById<TextView>(R.id.teacherNumTv).text = "授课老师（${dataBean!!.teacherList!!.size}位）"
                val gridLayoutManager = LinearLayoutManager(activity)
                gridLayoutManager.setSmoothScrollbarEnabled(true)
                gridLayoutManager.setAutoMeasureEnabled(true)
                requireView().findViewById<RecyclerView>(R.id.teacherRv).layoutManager = gridLayoutManager
                requireView().findViewById<RecyclerView>(R.id.teacherRv).setHasFixedSize(true)
                requireView().findViewById<RecyclerView>(R.id.teacherRv).isNestedScrollingEnabled = false
                // No click listener is given, so teacher rows do not react to taps.
                teacherAdapter = object : BaseRecyclerAdapter<RespClassDetailBean.DataBean.TeacherListBean>(currentTeacherList, R.layout.item_description_teacher, null) {
                    override fun onBindViewHolder(holder: SmartViewHolder?, model: RespClassDetailBean.DataBean.TeacherListBean?, position: Int) {
                        holder?.text(R.id.teacherNameTv, model!!.nickname ?: "")
                        holder?.text(R.id.teacherLessionTv, model!!.introduction ?: "")
                        // A missing score is shown as 5.00.
                        holder?.text(R.id.teacherScoreTv, model!!.score ?: "5.00")
                        GlideImageLoader().displayCircleCrop(activity, model!!.photoUrl, holder?.findViewById<View>(R.id.teacherImgIv) as ImageView)
                        //讲师特色标签
                        if (model!!.appTeacherTagList != null && model!!.appTeacherTagList!!.isNotEmpty()) {
                            if (model!!.appTeacherTagList!!.size >= 4) {
                                holder?.text(R.id.fourTagTv, model!!.appTeacherTagList!![3].tagText)
                                holder?.findViewById<View>(R.id.fourTagTv)!!.visibility = View.VISIBLE
                            } else {
                                holder?.findViewById<View>(R.id.fourTagTv)!!.visibility = View.GONE
                            }
                            if (model!!.appTeacherTagList!!.size >= 3) {
                                holder?.text(R.id.threeTagTv, model!!.appTeacherTagList!![2].tagText)
                                holder?.findViewById<View>(R.id.threeTagTv)!!.visibility = View.VISIBLE
                            } else {
                                holder?.findViewById<View>(R.id.threeTagTv)!!.visibility = View.GONE
                            }
                            if (model!!.appTeacherTagList!!.size >= 2) {
                                holder?.text(R.id.twoTagTv, model!!.appTeacherTagList!![1].tagText)
                                holder?.findViewById<View>(R.id.twoTagTv)!!.visibility = View.VISIBLE
                            } else {
                                holder?.findViewById<View>(R.id.twoTagTv)!!.visibility = View.GONE
                            }
                            if (model!!.appTeacherTagList!!.size >= 1) {
                                holder?.text(R.id.oneTagTv, model!!.appTeacherTagList!![0].tagText)
                                holder?.findViewById<View>(R.id.oneTagTv)!!.visibility = View.VISIBLE
                            } else {
                                holder?.findViewById<View>(R.id.oneTagTv)!!.visibility = View.GONE
                            }
                        } else {
                            // With no tags, all four views are hidden and their text is cleared.
                            holder!!.findViewById<View>(R.id.oneTagTv).visibility = View.GONE
                            holder.findViewById<View>(R.id.twoTagTv).visibility = View.GONE
                            holder.findViewById<View>(R.id.threeTagTv).visibility = View.GONE
                            holder.findViewById<View>(R.id.fourTagTv).visibility = View.GONE
                            holder.text(R.id.oneTagTv, "")
                            holder.text(R.id.twoTagTv, "")
                            holder.text(R.id.threeTagTv, "")
                            holder.text(R.id.fourTagTv, "")
                        }
                    }
                }
                requireView().findViewById<RecyclerView>(R.id.teacherRv).adapter = teacherAdapter
            } else {
                // With no teachers only the count text changes; the list views keep what they held
                // before.
                requireView().findViewById<TextView>(R.id.teacherNumTv).text = "授课老师（0位）"
            }
            //课程介绍
            if (dataBean!!.summary != null && dataBean!!.summary!!.isNotEmpty()) {
                // The summary HTML, passed through ToolUtils.getNewContent, is loaded with no base
                // URL as UTF-8 text; the settings below are applied after the load call, with
                // textZoom 100 keeping text at 100 percent and a white background. An empty
                // summary leaves the WebView untouched.
                requireView().findViewById<WebView>(R.id.descriptionWeb).loadDataWithBaseURL(null, ToolUtils.getNewContent(dataBean!!.summary), "text/html", "utf-8", null)
                requireView().findViewById<WebView>(R.id.descriptionWeb).settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN //强制使用单列显示
                requireView().findViewById<WebView>(R.id.descriptionWeb).settings.textZoom = 100
                requireView().findViewById<WebView>(R.id.descriptionWeb).settings.setSupportZoom(true)
                requireView().findViewById<WebView>(R.id.descriptionWeb).settings.javaScriptEnabled = true
                requireView().findViewById<WebView>(R.id.descriptionWeb).settings.domStorageEnabled = true //缓存
                requireView().findViewById<WebView>(R.id.descriptionWeb).isDrawingCacheEnabled = false
                requireView().findViewById<WebView>(R.id.descriptionWeb).setBackgroundColor(ContextCompat.getColor(App.instance, R.color.white))
                requireView().findViewById<WebView>(R.id.descriptionWeb).setBackgroundResource(R.color.white)
            }
        }
    }

    /**
     * 获取标签
     *
     * @param keyValJson
     */
    private fun getKvTexts(keyValJson: String) {
        // The request runs on the IO scheduler and its result is handled on the main thread, where
        // the view is updated.
        RetrofitFactory.getFactory().createService().getKvTexts(keyValJson).compose(this.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespKeyValBean?>(activity) {
                    override fun onSuccess(t: RespKeyValBean?) {
                        if (t != null) {
                            if (t.code == 0) {
                                // Joins the returned labels with "、" and drops the last separator,
                                // e.g. ["A","B"] builds "A、B、" and shows "A、B"; an empty or null
                                // list leaves courseTypeTv unchanged.
                                val stringBuffer = StringBuffer()
                                if (t.data != null && t.data!!.isNotEmpty()) {
                                    for (text in t.data!!) {
                                        stringBuffer.append(text).append("、")
                                    }
                                    requireView().findViewById<TextView>(R.id.courseTypeTv).text = if (stringBuffer.toString().isNotEmpty()) stringBuffer.toString().substring(0, stringBuffer.toString().length - 1) else ""
                                }
                            } else {
                                // A non-zero code only shows the server message, if there is one.
                                if (t.message != null) {
                                    ToastUtil.showShort(activity, t.message)
                                }
                            }
                        }
                    }

                    // onFail does nothing here, so the label keeps its previous text.
                    override fun onFail(e: ApiException?) {}
                })
    }

    /**
     * 可选规格信息
     *
     * @param spuId
     */
    private fun getKeyListPage(spuId: String, keyValJson: String) {
        // First step of the spec chain: the keys are stored in productBean before getAbleValSet is
        // called, since that step reads productBean.
        RetrofitFactory.getFactory().createService().getKeyListPage(spuId).compose(this.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespProductBean?>(activity) {
                    override fun onSuccess(t: RespProductBean?) {
                        if (t != null) {
                            if (t.code == 0) {
                                productBean = t.data
                                getAbleValSet(spuId, keyValJson)
                            } else {
                                if (t.message != null) {
                                    ToastUtil.showShort(activity, t.message)
                                }
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {}
                })
    }

    /**
     * 根据spuId获取商品可选属性
     *
     * @param spuId
     */
    fun getAbleValSet(spuId: String, keyValJson: String) {
        // Second step: always clears productUsedList, then refills it and rebuilds dataSet only
        // when values came back and keyValJson is not empty; otherwise the list stays empty and
        // dataSet keeps its earlier value.
        RetrofitFactory.getFactory().createService().getAbleValSet(spuId).compose(this.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespProductUseBean?>(activity!!) {
                    override fun onSuccess(t: RespProductUseBean?) {
                        if (t != null && t.code == 0) {
                            productUsedList.clear()
                            if (t.data != null && !t.data!!.isEmpty() && keyValJson.isNotEmpty()) {
                                productUsedList.addAll(t.data!!)
                                //数据处理
                                dataSet = SkuFilterUtil.parseData(t.data!!, productBean!!)
                                SkuFilterUtil.initData(productBean!!, keyValJson)
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {}
                })
    }

    /**
     * 课程详情
     *
     * @param skuId
     */
    fun getDetail(skuId: String) {
        // The result is used only while a picker has been built; otherwise it is dropped. Skus
        // with an actId get their price from getSkuActivityConfig; others update the picker with
        // actPrice when actFlag is set, else with priceSale.
        RetrofitFactory.getFactory().createService().getAppSkuDetail(skuId).compose(this.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<RespClassDetailBean?>(activity) {
            override fun onSuccess(t: RespClassDetailBean?) {
                if (t != null && t.code == 0 && t.data != null && productSkufilterWindow != null) {
                    if (!TextUtils.isEmpty(t.data!!.actId)) { //是活动商品 重新读取价格
                        getSkuActivityConfig(t.data!!.actId!!, t.data!!.id!!, t.data!!)
                    } else {
                        productSkufilterWindow!!.setData(t.data?.image, t.data?.skuName, if (actFlag) actPrice else t.data?.priceSale)
                        // hasAddress and courseBean are only set after the picker was updated.
                        hasAddress = t.data!!.addressRequiredFlag != null && t.data!!.addressRequiredFlag == "2"
                        courseBean = t.data
                    }
                }
            }

            override fun onFail(e: ApiException?) {}
        })
    }


    /**
     * 获取活动配置
     */
    private fun getSkuActivityConfig(actId: String, skuId: String, data: RespClassDetailBean.DataBean) {
        // Sends actId, skuId, the string "2" and the token, or an empty string when there is no
        // token.
        RetrofitFactory.getFactory().createService().getSkuActivityConfig(actId, skuId, "2", if (TextUtils.isEmpty(App.instance.token)) "" else App.instance.token)
                .compose(this.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<ActConfigBean?>(activity) {
                    override fun onSuccess(t: ActConfigBean?) {
                        if (t != null) {
                            if (t.code == 0) {
                                if (t.data != null) {
                                    // Only actType 3 updates the picker; any other type leaves the
                                    // picker, hasAddress and courseBean unchanged.
                                    if (t.data!!.actType == 3) {
                                        // Activity price is priceSale minus discount, and for a
                                        // logged-in user with type 2 also minus basePayAmt; an
                                        // empty value counts as 0. Example: priceSale 100,
                                        // discount 20 and basePayAmt 30 give 50 for that user and
                                        // 80 otherwise.
                                        var nowPrice = if (App.instance.user_2 != null && t.data!!.type == 2) {
                                            val subPrice = BigDecimalUtils.sub(data.priceSale, if (TextUtils.isEmpty(t.data!!.discount)) "0" else t.data!!.discount, 2)
                                            BigDecimalUtils.sub(subPrice, if (TextUtils.isEmpty(t.data!!.basePayAmt)) "0" else t.data!!.basePayAmt, 2)
                                        } else {
                                            BigDecimalUtils.sub(data.priceSale, if (TextUtils.isEmpty(t.data!!.discount)) "0" else t.data!!.discount, 2)//活动价格=原价-优惠
                                        }
                                        // A result of zero or below is raised to 0.01, e.g.
                                        // priceSale 50 with discount 60 gives -10 and shows 0.01.
                                        if (nowPrice.toDouble() <= 0) {
                                            nowPrice = "0.01"
                                        }
                                        productSkufilterWindow!!.setData(data.image, data.skuName, nowPrice)
                                        hasAddress = data.addressRequiredFlag != null && data.addressRequiredFlag == "2"
                                        courseBean = data
                                    }
                                }
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {}
                })
    }


    /**
     * Builds a new picker on each call with the course image and name, actPrice or priceSale as
     * start price, dataSet and the given keys; without dataBean or dataSet it returns and shows
     * nothing.
     */
    fun skufilterWindow(respProductBean: List<RespProductBean.DataBean>, title: String) {
        if (dataBean == null || dataSet == null) {
            return
        }
        productSkufilterWindow = ChooseProductSkufilterWindow(activity, dataBean?.image, dataBean?.skuName, if (actFlag) actPrice else dataBean?.priceSale, dataSet, respProductBean, title, actFlag)
        // Centered on allLl and moved up by the value from getNavigationBarHeightIfRoom.
        productSkufilterWindow?.showAtLocation(requireView().findViewById<View>(R.id.allLl), Gravity.CENTER, 0, -ToolUtils.getNavigationBarHeightIfRoom(activity))
    }


    /**
     * Creates a new popup on each call around the given adapter, so it shows the same rows as the
     * list on the page; isBuyFlag and shelfFlag are passed through as they are.
     */
    fun <T> showCourseActivitiesWindow(adapter: BaseRecyclerAdapter<T>, title: String, isBuyFlag: Boolean, shelfFlag: Boolean) {
        activitiesWindow = CourseActivitiesWindow(activity, adapter, title, isBuyFlag, shelfFlag)
        activitiesWindow?.showAtLocation(requireView().findViewById<View>(R.id.allLl), Gravity.CENTER, 0, -ToolUtils.getNavigationBarHeightIfRoom(activity))
    }

    /**
     * Delivered on the main thread; keeps the sku id for analytics and loads its detail into the
     * picker if one was built.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSkuRefreshEvent(event: SkuRefreshEvent) {
        mSkuId = event.id
        getDetail(event.id)
    }

    /**
     * Does nothing until the spec keys are loaded; then it either calls the activity's signUp when
     * there is nothing to choose or opens the picker.
     */
    fun showSkuPop() {
        if (productBean == null) {
            return
        }
        // Missing course or parsed spec data, or no selectable values, skips the picker and calls
        // signUp on CourseDetailActivity directly.
        if (dataBean == null || dataSet == null) {
            (activity as CourseDetailActivity?)!!.signUp()
            return
        }
        if (productUsedList.isEmpty()) {
            (activity as CourseDetailActivity?)!!.signUp()
            return
        }
        // The button title is "0元加入" when spuType is "8", otherwise "立即报名".
        productSkufilterWindow = ChooseProductSkufilterWindow(activity, dataBean?.image, dataBean?.skuName, if (actFlag) actPrice else dataBean?.priceSale, dataSet, productBean, if (spuType == "8") "0元加入" else "立即报名", actFlag)
        productSkufilterWindow?.showAtLocation(requireView().findViewById<View>(R.id.allLl), Gravity.CENTER, 0, -ToolUtils.getNavigationBarHeightIfRoom(activity))
    }

    /**
     * Stored for the next gifts or services popup; a popup already created keeps the value it was
     * given.
     */
    fun setShelfFlag(shelfFlag: Boolean) {
        this.shelfFlag = shelfFlag
    }

    /**
     * Stored for the next gifts or services popup, just like shelfFlag.
     */
    fun setIsBuy(isBuy: Boolean) {
        this.isBuy = isBuy
    }

    /**
     * Destroys the WebView and removes it from descriptionLl, dismisses whichever popups are
     * showing, and unregisters from EventBus before the base class teardown.
     */
    override fun onDestroy() {
        if (view?.findViewById<WebView>(R.id.descriptionWeb) != null) {
            requireView().findViewById<WebView>(R.id.descriptionWeb)!!.destroy()
            requireView().findViewById<LinearLayout>(R.id.descriptionLl)!!.removeView(requireView().findViewById(R.id.descriptionWeb))
        }
        if (activitiesWindow != null && activitiesWindow!!.isShowing) {
            if (activitiesWindow != null) {
                activitiesWindow!!.dismiss()
            }
        }
        if (productSkufilterWindow != null && productSkufilterWindow!!.isShowing) {
            if (productSkufilterWindow != null) {
                productSkufilterWindow!!.dismiss()
            }
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
