/*
 * Shows a grid of daily check-in records for one period and lets the user make up missed days,
 * switch periods and toggle a check-in reminder. initData first asks for today's check-in info,
 * and its first successful reply sets periodId, todayPeriodId and periodName. It then calls
 * getCheckinRecordByPid, which fills the shared list that the grid adapter binds. Choosing a
 * period in the popup changes periodId and reloads that list. A make-up either calls reCheckin and
 * updates one row in place, or routes to CardListActivity with the period fields and the day.
 * EventBus registration in initView is paired with unregistration in onDestroy, and the two
 * subscribed events either refresh or close the screen.
 */
package com.bridalor.ykxtapp.activitys

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.TVideos.fragments.dialog.DoCardPopFragment
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.CardCenterAlertBean
import com.bridalor.ykxtapp.entity.CheckInRecordBean
import com.bridalor.ykxtapp.entity.DoCardBean
import com.bridalor.ykxtapp.entity.PeroidBean
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespTodayCardBean
import com.bridalor.ykxtapp.event.CardCenterFinishEvent
import com.bridalor.ykxtapp.event.CardCenterRefreshEvent
import com.bridalor.ykxtapp.event.ReCardEvent
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.StarBar
import com.bridalor.ykxtapp.views.decoration.DividerGridItemDecoration
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_card_center.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CardCenterActivity : BaseActivity() {
    /**
     * Only the first successful today-info reply may set the period fields; later replies, such as
     * those after a refresh event, keep whatever period the user has picked since.
     */
    var isFirst = true
    /**
     * Binds list into the three-column day grid; it is created in initView, so the non-null
     * assertions elsewhere rely on initView having run.
     */
    private var adapter: BaseRecyclerAdapter<CheckInRecordBean.DataBean>? = null
    /**
     * One PopupWindow is reused, but showPop gives it a freshly inflated content view on every
     * opening.
     */
    private var mPopupWindow: PopupWindow? = null
    private var periodAdapter: BaseRecyclerAdapter<PeroidBean.DataBean>? = null
    /**
     * Holds the records for the period in periodId; getCheckinRecordByPid clears and refills it,
     * and reCheckin edits single entries in it by position.
     */
    private var list: MutableList<CheckInRecordBean.DataBean> = mutableListOf()
    /**
     * Holds the periods offered in the popup; getPeriod replaces it only when a reply carries a
     * non-empty list, so a failed or empty reply keeps the previous contents.
     */
    private var periodList: MutableList<PeroidBean.DataBean> = mutableListOf()
    /**
     * The period whose records are shown; it is sent with every record request and with every jump
     * to CardListActivity.
     */
    var periodId: String = ""
    /**
     * Set once from today's check-in info and never changed by choosing another period, so
     * CardListActivity always receives the current period alongside the one being viewed.
     */
    var todayPeriodId: String = ""
    var periodName: String = ""

    override fun getContentView(): Int {
        return R.layout.activity_card_center
    }

    override fun initView() {
        setTitle("每日一练")
        isVisibleBack(true, 0, this)
        EventBus.getDefault().register(this)
        mPopupWindow = PopupWindow(this)
        // Three columns, filled row by row, so days 1 to 3 form the first row.
        val gridLayoutManager = GridLayoutManager(this, 3)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        dateRv.layoutManager = gridLayoutManager
        dateRv.addItemDecoration(
            DividerGridItemDecoration.Builder(this)
                .setHorizontalSpan(R.dimen.common_card_vew_column_padding)
                .setVerticalSpan(R.dimen.common_card_vew_column_padding)
                .setColorResource(R.color.white)
                .setShowLastLine(true)
                .build()
        )
        // Binds one day of the period; every optional view is first hidden and then shown again by
        // the branches below.
        adapter = object : BaseRecyclerAdapter<CheckInRecordBean.DataBean>(
            list,
            R.layout.item_do_card_center, null
        ) {
            override fun onBindViewHolder(
                holder: SmartViewHolder?,
                model: CheckInRecordBean.DataBean,
                position: Int
            ) {
                // Records which action this day supports: 0 for a future day, 1 for a day with a
                // linked question and 2 for a past day without one. Both click listeners below
                // read it.
                var intentType = 0
                (holder!!.findViewById(R.id.starBar) as StarBar).setIntegerMark(true)
                (holder.findViewById(R.id.starBar) as StarBar).setClickAble(false)
                // Holders are recycled, so each optional view is reset to hidden here; without
                // this, a view shown for one day would stay visible on another day bound to the
                // same holder.
                holder.findViewById(R.id.featureLl).visibility = View.GONE
                holder.findViewById(R.id.cardSuccessLl).visibility = View.GONE
                holder.findViewById(R.id.replacementCardRl).visibility = View.GONE
                holder.findViewById(R.id.resultIv).visibility = View.GONE
                (holder.findViewById(R.id.starBar) as StarBar).visibility = View.GONE
                holder.findViewById(R.id.pointTv).visibility = View.GONE
                holder.findViewById(R.id.replacementTv).visibility = View.GONE
                holder.findViewById(R.id.noPointTv).visibility = View.GONE

                if (model.isToday == 1) {
                    holder.text(R.id.cardItemTv, "今天")
                } else {
                    // The label counts from one by adapter position, so position 0 shows day 1 and
                    // position 6 shows day 7, unless the record is marked as today.
                    holder.text(R.id.cardItemTv, "第" + (position + 1) + "天")
                }
                // A future day shows only the no-question text: no result icon, no stars and no
                // make-up button.
                if (model.isFuture == 1) {//判断是否是未来打底卡
                    holder.findViewById(R.id.noPointTv).visibility = View.VISIBLE
                    intentType = 0//未来打底卡
                } else {
                    // isRight picks the result icon: 1 shows the right icon, 2 the error icon, and
                    // any other value, including null, leaves it hidden.
                    when (model.isRight) {
                        1 -> {//正确
                            holder.findViewById(R.id.resultIv).visibility = View.VISIBLE
                            (holder.findViewById(R.id.resultIv) as ImageView)
                                .setImageResource(R.drawable.icon_card_result_right)
                        }
                        2 -> {//错误
                            holder.findViewById(R.id.resultIv).visibility = View.VISIBLE
                            (holder.findViewById(R.id.resultIv) as ImageView)
                                .setImageResource(R.drawable.icon_card_result_error)
                        }
                        else -> {//没做
                            holder.findViewById(R.id.resultIv).visibility = View.GONE
                        }
                    }
                    // A positive topicId links the day to a question, which enables the stars, the
                    // hint line and navigation on tapping the cell.
                    if (model.topicId != null && model.topicId > 0) {//判断有无关联题
                        intentType = 1
                        // The small make-up mark appears only for a linked question that has no
                        // answer yet.
                        if (model.isRight != 1 && model.isRight != 2) {//正确跟错误不显示补卡
                            holder.findViewById(R.id.replacementTv).visibility = View.VISIBLE
                        }
                        (holder.findViewById(R.id.starBar) as StarBar).visibility = View.VISIBLE
                        holder.findViewById(R.id.pointTv).visibility = View.VISIBLE
                        holder.text(R.id.pointTv, model.topicTitle ?: "")
                        // An importance of 1 to 5 both sets the star count and replaces the topic
                        // title with a fixed phrase. For example, 3 gives three stars and the
                        // third phrase. Any other non-null value sets that many stars and keeps
                        // the topic title.
                        if (model.important != null) {
                            (holder.findViewById(R.id.starBar) as StarBar).setStarMark(model.important.toFloat())
                            when (model.important) {
                                1 -> holder.text(R.id.pointTv, "这是一道送分题！")
                                2 -> holder.text(R.id.pointTv, "记住了就比别人多得分！")
                                3 -> holder.text(R.id.pointTv, "常年混迹考场！")
                                4 -> holder.text(R.id.pointTv, "很重要x3！")
                                5 -> holder.text(R.id.pointTv, "敲黑板，必须牢记！")
                            }
                        } else {
                            (holder.findViewById(R.id.starBar) as StarBar).setStarMark(0f)
                            holder.text(R.id.pointTv, "")
                        }
                    } else {
                        // Without a linked question the stars and hint are hidden and the
                        // no-question text is shown instead.
                        intentType = 2
                        (holder.findViewById(R.id.starBar) as StarBar).visibility = View.GONE
                        holder.findViewById(R.id.pointTv).visibility = View.GONE
                        holder.findViewById(R.id.noPointTv).visibility = View.VISIBLE
                    }
                    // A past day not checked in is made up: by its question, else directly
                    if (model.isCheckin != 1) {
                        // The button label chosen here also drives its click handler, so the two
                        // label strings must match exactly.
                        holder.findViewById(R.id.replacementCardRl).visibility = View.VISIBLE
                        holder.text(R.id.replacementCardTv, if (intentType == 1) "答题补卡" else "点我补卡")
                    }
                }
                // The listener is attached on every bind, even while the button is hidden. It
                // branches on the label currently shown, not on intentType.
                holder.findViewById(R.id.replacementCardRl).setOnClickListener {
                    val text = (holder.findViewById(R.id.replacementCardTv) as TextView).text
                    if (text == "点我补卡") {
                        // The direct make-up sends only the day; position is passed so reCheckin
                        // can mark this row once the server accepts.
                        val hashMap = hashMapOf(
                            "day" to model.day
                        )
                        reCheckin(hashMap, position)
                    } else if (text == "答题补卡") {
                        // The question route reads periodId, todayPeriodId and periodName when the
                        // tap happens, so it carries the period selected at that moment rather
                        // than at bind time.
                        ARouter.getInstance().build("/app/class/course/CardListActivity")
                            .withString("todayPeriodId", todayPeriodId)
                            .withString("periodId", periodId)
                            .withString("periodName", periodName)
                            .withString("day", model.day)
                            .navigation()
                    } else if (text == "挑战题目") {
                        ARouter.getInstance().build("/app/class/course/CardListActivity")
                            .withString("todayPeriodId", todayPeriodId)
                            .withString("periodId", periodId)
                            .withString("periodName", periodName)
                            .withString("day", model.day)
                            .navigation()
                    }
                }
                // Tapping the cell itself opens the question list only when a question is linked;
                // taps on other days do nothing.
                holder.findViewById(R.id.cardItemRl).setOnClickListener {
                    if (intentType == 1) {
                        ARouter.getInstance().build("/app/class/course/CardListActivity")
                            .withString("todayPeriodId", todayPeriodId)
                            .withString("periodId", periodId)
                            .withString("periodName", periodName)
                            .withString("day", model.day)
                            .navigation()
                    }
                }
            }
        }
        dateRv.adapter = adapter

        // Binds the periods in the popup grid; tapping one makes it the viewed period.
        periodAdapter = object : BaseRecyclerAdapter<PeroidBean.DataBean>(periodList, R.layout.item_card_center_pop_date, null) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: PeroidBean.DataBean, position: Int) {
                holder?.text(R.id.cardLevelTv, model.name ?: "")
                holder?.text(
                    R.id.dateTv, if (model.startDate != null) {
                        // Each date has its dashes turned into dots, and the two dates are joined
                        // by a single dash. A missing start date gives empty text, and a missing
                        // end date leaves the text ending in that dash.
                        model.startDate.replace("-", ".") + "-" + (if (model.endDate != null) model.endDate.replace("-", ".") else "")
                    }else{""}


                )
                // Selecting a period updates the title and reloads the records, but it leaves
                // todayPeriodId as it was.
                holder!!.findViewById(R.id.dateLl).setOnClickListener {
                    periodName = model.name ?: ""
                    periodId = model.id ?: ""
                    val view = findViewById<TextView>(R.id.selectDateTv)
                    view.text = periodName
                    getCheckinRecordByPid()
                    if (mPopupWindow?.isShowing == true) {
                        mPopupWindow?.dismiss()
                    }
                }
            }
        }
    }

    override fun initListener() {
        selectDateTv.setOnClickListener(this)
        // Every switch change, whether checked or not, sends the reminder request and records the
        // same analytics event.
        alertSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                addUserRemind()
            } else {
                delUserRemind()
            }
            MobclickAgent.onEvent(this, "event317")
        }
    }

    override fun initData() {
        // The record list is loaded only after this reply arrives, because it needs the periodId
        // that the reply supplies.
        getTodayCheckinInfo()
        // Type 0 only prefetches the periods so that the first tap on the selector can open the
        // popup at once.
        getPeriod(0)
        getUserRemind()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.selectDateTv -> {
                MobclickAgent.onEvent(this, "event316")
                // With no periods cached, the popup opens only after getPeriod(1) replies.
                // Otherwise it opens at once with the cached list.
                if (periodList.isEmpty()) {
                    getPeriod(1)
                } else {
                    val view = findViewById<TextView>(R.id.selectDateTv)
                    showPop(view)
                }
            }
            // The back view is routed here by isVisibleBack, which receives this activity as its
            // listener in initView.
            R.id.ll_back -> {
                MobclickAgent.onEvent(this, "event315")
                finish()
            }
        }
    }

    fun showPop(view: View) {
        // The content is inflated again on each opening, so the item decoration below is added to
        // a new RecyclerView each time rather than piling up on one.
        mPopupWindow?.contentView = LayoutInflater.from(this).inflate(R.layout.card_center_selsect, null)
        mPopupWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
        mPopupWindow?.height = ViewGroup.LayoutParams.MATCH_PARENT - view.height
        // A transparent background together with outside touchability lets a touch outside the
        // window dismiss it.
        mPopupWindow?.setBackgroundDrawable(ColorDrawable(0x00000000))
        mPopupWindow?.isFocusable = true
        mPopupWindow?.isTouchable = true
        mPopupWindow?.isOutsideTouchable = true
        // The popup is anchored directly under the selector view that was passed in.
        mPopupWindow?.showAsDropDown(view, 0, 0)
        val contentView = mPopupWindow?.contentView!!
        val ematyTv = contentView.findViewById<TextView>(R.id.ematyTv)
        val selectView = contentView.findViewById<LinearLayout>(R.id.selectView)
        val popLl = contentView.findViewById<LinearLayout>(R.id.popLl)
        val cardDateRv = contentView.findViewById<RecyclerView>(R.id.cardDateRv)
        val gridLayoutManager1 = GridLayoutManager(this, 2)
        gridLayoutManager1.orientation = GridLayoutManager.VERTICAL
        cardDateRv.layoutManager = gridLayoutManager1
        cardDateRv.addItemDecoration(
            DividerGridItemDecoration.Builder(this)
                .setHorizontalSpan(R.dimen.common_card_vew_column_padding)
                .setVerticalSpan(R.dimen.common_card_vew_column_padding)
                .setColorResource(R.color.white)
                .setShowLastLine(true)
                .build()
        )
        cardDateRv.adapter = periodAdapter
        // The list is pushed into the adapter here because the popup's RecyclerView is new on
        // every opening.
        periodAdapter!!.refresh(periodList)
        // An empty period list shows the empty text in place of the grid.
        if (periodList.isEmpty()) {
            ematyTv.visibility = View.VISIBLE
            cardDateRv.visibility = View.GONE
        } else {
            cardDateRv.visibility = View.VISIBLE
            ematyTv.visibility = View.GONE
        }
        // Taps that reach popLl close the popup.
        popLl.setOnClickListener {
            mPopupWindow?.dismiss()
        }
        // The empty listener makes selectView consume its own taps, so taps on it are handled
        // there rather than passed on.
        selectView.setOnClickListener { }
    }

    /**
     * type 1 means the user asked for the popup, so it opens after either success or failure,
     * showing the empty text if nothing has been loaded.
     */
    private fun getPeriod(type: Int) {
        val service = RetrofitFactory.getFactory().createService()
        // Like the other requests here, this one is bound to the activity lifecycle, subscribed on
        // the IO scheduler and delivered on the main thread, where views can be touched.
        service.getPeriod()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<PeroidBean>(this) {
                override fun onSuccess(t: PeroidBean?) {
                    if (t != null && t.code == 0) {
                        t.data?.let {
                            if (it.isNotEmpty()) {
                                periodList.clear()
                                periodList.addAll(t.data)
                            }
                        }
                    }
                    if (type == 1) {
                        val view = findViewById<TextView>(R.id.selectDateTv)
                        showPop(view)
                    }
                }

                override fun onFail(e: ApiException) {
                    if (type == 1) {
                        val view = findViewById<TextView>(R.id.selectDateTv)
                        showPop(view)
                    }
                }

            })
    }

    private fun getTodayCheckinInfo() {
        val service = RetrofitFactory.getFactory().createService()
        service.todayCheckinInfo
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespTodayCardBean>(this) {
                override fun onSuccess(t: RespTodayCardBean?) {
                    if (t != null && t.code == 0) {
                        if (t.data != null) {
                            // Only the first reply sets the period fields and the title, so a
                            // refresh keeps the user's choice. Every successful reply still
                            // reloads the records for the current periodId.
                            if (isFirst) {
                                isFirst = false
                                periodName = if (t.data.periodName != null) t.data.periodName else ""
                                periodId = t.data.periodId
                                // todayPeriodId is fixed here and nowhere else.
                                todayPeriodId = t.data.periodId
                                val view = findViewById<TextView>(R.id.selectDateTv)
                                view.text = periodName
                            }
                            getCheckinRecordByPid()
                        }
                    }
                }

                override fun onFail(e: ApiException) {
                }
            })
    }

     fun getCheckinRecordByPid() {
        // The list is emptied before the request, and the grid is refreshed only when a reply or
        // failure arrives.
        list.clear()
        val service = RetrofitFactory.getFactory().createService()
        service.getCheckinRecordByPid(periodId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CheckInRecordBean>(this) {
                override fun onSuccess(t: CheckInRecordBean?) {
                    // A reply with a non-zero code or empty data leaves the list empty.
                    if(t != null && t.code == 0){
                        t.data?.let {
                            if (it.isNotEmpty()) {
                                list.addAll(t.data)
                            }
                        }
                    }
                    adapter!!.refresh(list)
                }

                override fun onFail(e: ApiException) {
                    // On failure the grid is refreshed with the already emptied list, so records
                    // of the previous period do not stay on screen.
                    adapter!!.refresh(list)
                }

            })
    }

    /**
     * position is the adapter position captured when the row was bound, and it is used to mark
     * that row after success.
     */
    fun reCheckin(hashMap: HashMap<String, String>,position: Int) {
        val service = RetrofitFactory.getFactory().createService()
        service.reCheckin(hashMap)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<DoCardBean>(this) {
                override fun onSuccess(t: DoCardBean?) {
                    if (t != null && t.code == 0) {
                        val doCardPopFragment = DoCardPopFragment()
                        // The popup shows the consecutive and total day counts returned by the
                        // server.
                        doCardPopFragment.newInstance(t.data.continuousDay, t.data.cumulativeDay)
                            .show(supportFragmentManager, "DoCardPopFragment")
                        if (list.isNotEmpty()) {
                            // Setting isCheckin to 1 and rebinding the row hides its make-up
                            // button, because the bind only reveals the button when isCheckin is
                            // not 1.
                            list[position].isCheckin = 1
                            adapter!!.notifyItemChanged(position)
                        }
                        // Other subscribers learn of the make-up through this event; this screen
                        // itself only updates the one row.
                        EventBus.getDefault().post(ReCardEvent())
                    }
                }

                override fun onFail(e: ApiException) {
                }
            })
    }

    /**
     * 获取打卡提醒状态
     */
    private fun getUserRemind() {
        val service = RetrofitFactory.getFactory().createService()
        service.userRemind
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CardCenterAlertBean>(this) {
                override fun onSuccess(t: CardCenterAlertBean?) {
                    if (t != null && t.code == 0) {
                        // The reminder counts as on whenever the reply carries any data, and as
                        // off when data is null.
                        alertSwitch.isChecked = t.data != null
                    }
                }

                override fun onFail(e: ApiException) {
                }

            })
    }

    /**
     * 设置打卡提醒状态
     */
    private fun addUserRemind() {
        val service = RetrofitFactory.getFactory().createService()
        service.addUserRemind()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                override fun onSuccess(t: RespBaseInfo?) {
                }

                override fun onFail(e: ApiException) {
                }

            })
    }

    private fun delUserRemind() {
        val service = RetrofitFactory.getFactory().createService()
        service.delUserRemind()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                override fun onSuccess(t: RespBaseInfo?) {
                }

                override fun onFail(e: ApiException) {
                }

            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardCenterRefreshEvent(event: CardCenterRefreshEvent) {
        getTodayCheckinInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardCenterFinishEvent(event: CardCenterFinishEvent) {
        finish()
    }

    override fun onDestroy() {
        // Unregistering here matches the registration in initView, so events stop reaching this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
