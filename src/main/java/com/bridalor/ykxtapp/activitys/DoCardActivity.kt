/*
 * Shows a check-in calendar for a DoCardBean.DataBean handed over through ARouter, and loads the
 * topic for the record flagged as today. initView wires a seven-column grid adapter over list and
 * a horizontal DiscreteScrollView adapter over examList. initData calls setData only when
 * doCardBean was injected. setData fills the grid, sets the title, calls getTopic for each today
 * record and shows a streak popup. getTopic swaps examList for the single item it receives, and
 * answer posts a form map behind a wait dialog. Pause, scroll-end and destroy stop or release a
 * video view in the second exam page, but only when examList holds more than one item.
 */
package com.bridalor.ykxtapp.activitys

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.TVideos.fragments.dialog.DoCardTodayPopFragment
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.CardExamBean
import com.bridalor.ykxtapp.entity.DoCardBean
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.VideoPlayerSmallView
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.umeng.analytics.MobclickAgent
import com.yarolegovich.discretescrollview.DSVOrientation
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.transform.ScaleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_do_card.*

class DoCardActivity : BaseActivity(), View.OnClickListener {


    // Backing list for the date grid. setData clears and refills it from doCardBean.records, and
    // the adapter is built on this same instance.
    private val list: MutableList<DoCardBean.DataBean.RecordsBean> =
            mutableListOf()
    private var adapter: BaseRecyclerAdapter<DoCardBean.DataBean.RecordsBean>? = null
    // Pages shown in examRv. Each successful getTopic replaces its contents with exactly one item.
    var examList: MutableList<CardExamBean.DataBean> =
            mutableListOf()
    var examAdapter: BaseRecyclerAdapter<CardExamBean.DataBean>? = null
    // checkinId, topicId and day are copied from the record whose isToday is 1 in setData. If
    // several records match, the last one wins.
    var checkinId = ""
    var topicId = ""
    var day = ""

    override fun getContentView(): Int {
        return R.layout.activity_do_card
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar
                .reset()
                .fitsSystemWindows(false)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .keyboardEnable(true).init()
    }

    override fun initView() {
        // Fills the @Autowired doCardBean field from the route's extras. initData reads that
        // field, so injection has to happen before it.
        ARouter.getInstance().inject(this)
        // This dialog is the one answer shows and later dismisses.
        customeDialog = CustomWaitDialog(this, false)
        // Seven cells per row, so 14 records fill two rows.
        val gridLayoutManager =
                GridLayoutManager(this@DoCardActivity, 7)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        dateRv.layoutManager = gridLayoutManager
        adapter = object : BaseRecyclerAdapter<DoCardBean.DataBean.RecordsBean>(
                list,
                R.layout.item_do_card_date,
                null
        ) {
            // The day label comes from the adapter position, not from the record, so the cell at
            // position 0 reads 1天.
            @SuppressLint("SetTextI18n")
            override fun onBindViewHolder(
                    holder: SmartViewHolder?,
                    model: DoCardBean.DataBean.RecordsBean?,
                    position: Int
            ) {
                //模型，视图，下标
                holder?.text(R.id.cardNameTv, "${position + 1}天")
                // States are checked in priority order: isFuture 1 wins over isCheckin 1, and any
                // other record hides the icon and label and shows the replacement-card view. For
                // example, isFuture 0 with isCheckin 1 gets a white background, the check icon and
                // the orange text.
                if (model!!.isFuture == 1) {
                    holder?.findViewById<View>(R.id.checkIv)!!.visibility = View.VISIBLE
                    holder?.findViewById<View>(R.id.cardNameTv)!!.visibility = View.VISIBLE
                    holder?.findViewById<View>(R.id.replacementCardTv)!!.visibility = View.GONE
                    holder?.findViewById<View>(R.id.cardLl)!!
                            .setBackgroundResource(R.drawable.shape_ellipse_solid_e72d0f_3dp)
                    (holder?.findViewById<View>(R.id.checkIv) as ImageView)
                            .setImageResource(R.drawable.icon_do_card_feature)
                    (holder?.findViewById<View>(R.id.cardNameTv) as TextView)
                            .setTextColor(ContextCompat.getColor(this@DoCardActivity, R.color.white))
                } else if (model.isCheckin == 1) {
                    holder?.findViewById<View>(R.id.checkIv)!!.visibility = View.VISIBLE
                    holder?.findViewById<View>(R.id.cardNameTv)!!.visibility = View.VISIBLE
                    holder?.findViewById<View>(R.id.replacementCardTv)!!.visibility = View.GONE
                    holder?.findViewById<View>(R.id.cardLl)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_white_3dp)
                    (holder?.findViewById<View>(R.id.checkIv) as ImageView).setImageResource(R.drawable.icon_do_card_check)
                    (holder?.findViewById<View>(R.id.cardNameTv) as TextView).setTextColor(ContextCompat.getColor(this@DoCardActivity, R.color.color_ff5b13))
                } else {
                    holder?.findViewById<View>(R.id.checkIv)!!.visibility = View.GONE
                    holder?.findViewById<View>(R.id.cardNameTv)!!.visibility = View.GONE
                    holder?.findViewById<View>(R.id.replacementCardTv)!!.visibility = View.VISIBLE
                }
            }
        }
        dateRv.adapter = adapter
        examRv.setOrientation(DSVOrientation.HORIZONTAL)
        // Keeps two pages on each side of the centered one laid out, so a neighbouring exam page
        // can exist as a view that findViewByPosition returns.
        examRv.setOffscreenItems(2)
        // Pages away from the center shrink toward 92% of full size while the centered page stays
        // at full scale.
        examRv.setItemTransformer(
                ScaleTransformer
                        .Builder()
                        .setMinScale(0.92f)
                        .build()
        )
        examAdapter = object : BaseRecyclerAdapter<CardExamBean.DataBean>(
                examList,
                R.layout.item_do_card_exam,
                null
        ) {
            // Binding does nothing, so each exam page shows only what item_do_card_exam lays out
            // by itself.
            override fun onBindViewHolder(
                    holder: SmartViewHolder?,
                    model: CardExamBean.DataBean?,
                    position: Int
            ) {
            }
        }
        examRv.setAdapter(examAdapter)
    }

    override fun initListener() {
        backIv.setOnClickListener(this)
        cardCenterTv.setOnClickListener(this)
        examRv.addScrollStateChangeListener(object : DiscreteScrollView.ScrollStateChangeListener<SmartViewHolder?> {
            override fun onScroll(
                    scrollPosition: Float,
                    currentPosition: Int,
                    newPosition: Int,
                    currentHolder: SmartViewHolder?,
                    newCurrent: SmartViewHolder?
            ) {
            }

            // When scrolling settles on the first page and there is more than one page, the video
            // view inside the page at position 1 is paused. Each lookup is null-checked because
            // that page may not be laid out or may lack the view.
            override fun onScrollEnd(currentItemHolder: SmartViewHolder, adapterPosition: Int) {
                if (adapterPosition == 0 && examList.size > 1) {
                    if (examRv.layoutManager != null) {
                        val layoutManager = examRv.layoutManager
                        if (layoutManager!!.findViewByPosition(1) != null) {
                            if (examRv.layoutManager!!.findViewByPosition(1)!!.findViewById<View>(R.id.txCloudVideoView) != null) {
                                examRv.layoutManager!!.findViewByPosition(1)!!.findViewById<VideoPlayerSmallView>(R.id.txCloudVideoView)
                                        .pausePlay()
                            }
                        }
                    }
                }
            }

            override fun onScrollStart(currentItemHolder: SmartViewHolder, adapterPosition: Int) {
            }
        })
    }

    // Without route data the grid stays empty, no topic request is made and no popup appears.
    override fun initData() {
        if (doCardBean != null) {
            setData()
        }
    }

    /**
     * 事件监听
     * */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backIv -> {
                // Logs a Umeng analytics event before closing the screen.
                MobclickAgent.onEvent(this, "event314")
                finish()
            }
            R.id.cardCenterTv -> {
                // Opens the card center by ARouter path. The router resolves the destination from
                // its route table.
                ARouter.getInstance().build("/app/class/course/CardCenterActivity").navigation()
            }
        }
    }

    @Autowired
    @JvmField
    var doCardBean: DoCardBean.DataBean? = null

    private fun setData() {
        // Null or empty records leave the whole screen untouched, popup included.
        if (doCardBean?.records != null && doCardBean?.records!!.isNotEmpty()) {
            val dataBean = doCardBean
            for (record in dataBean!!.records) {
                if (record.isToday == 1) {
                    checkinId = record.checkinId
                    day = record.day
                    // topicId is passed through Long before becoming a string again. A value that
                    // cannot be converted throws here.
                    topicId = record.topicId.toLong().toString()
                    getTopic(record.topicId.toLong().toString())
                }
            }
            // The title is built from App.instance.time, not from any record.
            dateInfoTv.text = ToolUtils.getDoCardTitle(App.instance.time.toString())
            list.clear()
            list.addAll(dataBean.records)
            // The adapter gets the same list object it already holds.
            adapter!!.refresh(list)
            // The popup receives continuousDay. The result of newInstance is forced non-null with
            // !!.
            val doCardTodayPopFragment = DoCardTodayPopFragment()
            doCardTodayPopFragment
                    .newInstance(dataBean.continuousDay)!!.show(
                            supportFragmentManager,
                            "DoCardTodayPopFragment"
                    )
        }
    }

    /**
     * 获取话题内容
     * */
    private fun getTopic(topicsId: String) {
        // bindToLifecycle ties the request to the activity's lifecycle. The call runs on the IO
        // scheduler and delivers results on the main thread, where the adapter may be touched.
        RetrofitFactory.getFactory().createService().getTopic(topicsId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CardExamBean?>(this) {
                    override fun onSuccess(t: CardExamBean?) {
                        // Only response code 0 replaces the exam list. Other codes, a null body
                        // and onFail all leave the previous content in place.
                        if (t != null && t.code == 0) {
                            examList.clear()
                            examList.add(t.data)
                            examAdapter!!.refresh(examList)
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }

                }
                )
    }

    var customeDialog: CustomWaitDialog? = null
    // Shows the wait dialog if it exists, then posts hashMap as the answer. Success and failure
    // both just dismiss the dialog.
    fun answer(hashMap: HashMap<String, String?>, optionName: String) {
        if (customeDialog != null) {
            customeDialog!!.show()
        }
        RetrofitFactory.getFactory().createService().answer(hashMap)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any?>(this) {
                    override fun onSuccess(t: Any?) {
                        customeDialog?.dismiss()
                    }

                    override fun onFail(e: ApiException?) {
                        customeDialog?.dismiss()
                    }
                })
    }

    // Pauses the video in the page at position 1 when the screen leaves the foreground, using the
    // same guards as onScrollEnd.
    override fun onPause() {
        super.onPause()
        if (examList.size > 1) {
            if (examRv.layoutManager != null) {
                if (examRv.layoutManager!!.findViewByPosition(1) != null) {
                    if (examRv.layoutManager!!.findViewByPosition(1)!!.findViewById<View>(R.id.txCloudVideoView) != null) {
                        examRv.layoutManager!!.findViewByPosition(1)!!.findViewById<VideoPlayerSmallView>(R.id.txCloudVideoView)
                                .pausePlay()
                    }
                }
            }
        }
    }

    // Runs after super.onDestroy and releases the player instead of pausing it, under the same
    // size and null guards.
    override fun onDestroy() {
        super.onDestroy()
        if (examList.size > 1) {
            if (examRv.layoutManager != null) {
                if (examRv.layoutManager!!.findViewByPosition(1) != null) {
                    if (examRv.layoutManager!!.findViewByPosition(1)!!.findViewById<View>(R.id.txCloudVideoView) != null) {
                        examRv.layoutManager!!.findViewByPosition(1)!!.findViewById<VideoPlayerSmallView>(R.id.txCloudVideoView)
                                .releasePlayer()
                    }
                }
            }
        }
    }

}
