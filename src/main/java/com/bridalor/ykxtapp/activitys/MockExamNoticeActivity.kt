/*
 * Shows the notice page before a mock exam and lets the user start it or take a makeup. On load it
 * makes two independent requests: one fills the title, total score and duration header, and one
 * fills the list of section tips. Tapping the go button checks the time against the injected end
 * time and opens the exam screen, with mockType 0 for a normal attempt or 1 for a makeup chosen
 * from a popup. The route arguments injected in initView are read by every later request and
 * navigation. EventBus registration lasts from initView to onDestroy, and a MockSubmitEvent closes
 * the page.
 */
package com.bridalor.ykxtapp.activitys

import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.ExamPaperBean
import com.bridalor.ykxtapp.entity.ExamPaperShowBean
import com.bridalor.ykxtapp.event.MockExamEndEvent
import com.bridalor.ykxtapp.event.MockSubmitEvent
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_exam_mock_notice.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MockExamNoticeActivity : BaseActivity() {

    /**
     * Created in initView; the section-list response dereferences it with !!, so it must exist
     * before that response arrives.
     */
    private var adapter: BaseRecyclerAdapter<ExamPaperShowBean.DataBean.RecordsBean>? = null

    /**
     * Route key "id"; used as the request id for mockExampaperShow both on load and when the user
     * taps go.
     */
    @Autowired(name = "id")
    @JvmField
    var id_2: String = ""

    @Autowired(name = "endTime")
    @JvmField
    var endTime: String = ""

    @Autowired(name = "startTime")
    @JvmField
    var startTime: String = ""

    @Autowired(name = "examPaperTitle")
    @JvmField
    var examPaperTitle: String = ""

    @Autowired(name = "examPaperId")
    @JvmField
    var examPaperId: String = ""

    @Autowired(name = "mockExamPaperId")
    @JvmField
    var mockExamPaperId: String = ""

    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, so the adapter and
     * this field always refer to the same list.
     */
    private var tipsList: MutableList<ExamPaperShowBean.DataBean.RecordsBean> = mutableListOf()

    override fun getContentView(): Int {
        return R.layout.activity_exam_mock_notice
    }

    override fun initView() {
        // Paired with the unregister in onDestroy; the subscription lets onMockSubmitEvent close
        // this page.
        EventBus.getDefault().register(this)
        // Until this runs, every @Autowired field holds its empty-string default.
        ARouter.getInstance().inject(this)

        tipsRv.layoutManager = LinearLayoutManager(this)
        adapter = object : BaseRecyclerAdapter<ExamPaperShowBean.DataBean.RecordsBean>(tipsList, R.layout.item_exam_tips, null) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: ExamPaperShowBean.DataBean.RecordsBean?, position: Int) {
                // Null text fields are shown as empty strings rather than left at the item
                // layout's defaults.
                holder!!.text(R.id.leftTv, if (model!!.leftStr != null) model.leftStr else "")
                holder.text(R.id.rightTv, if (model.rightStr != null) model.rightStr else "")
            }
        }
        tipsRv.adapter = adapter

    }

    override fun initListener() {
        backIv.setOnClickListener(this)
        goTv.setOnClickListener(this)
    }

    override fun initData() {
        // The two requests are not chained, so either may finish first; each updates separate
        // views.
        getExamPaper(examPaperId)
        mockExampaperShow(id_2)
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.backIv -> finish()
            R.id.goTv -> {
                // Passes the injected fields through unchanged; the navigation decision is made
                // when the request in getSystemTime returns.
                getSystemTime(startTime, endTime, examPaperId)
            }
        }
    }

    private fun getExamPaper(id: String) {
            RetrofitFactory.getFactory().createService().getExamPaper(id)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<ExamPaperBean>(this) {
                        override fun onSuccess(t: ExamPaperBean?) {
                            // Only a response with code 0 and non-null data updates the header;
                            // anything else leaves the layout's initial text.
                            if (t != null && t.code == 0 && t.data != null) {
                                if (t.data.title != null) {
                                    titleTv.text = t.data.title
                                }
                                // The duration comes from the injected startTime and endTime
                                // through ToolUtils.examDay, not from the response.
                                timeTv.text = "考试时间：" + ToolUtils.examDay(startTime,endTime) + "分钟"
                                scoreTv.text = "总分：" + t.data.totalScore + "分"
                            }
                        }

                        override fun onFail(e: ApiException?) {
                        }

                    })
    }

    private fun mockExampaperShow(id: String) {
        RetrofitFactory.getFactory().createService().mockExampaperShow(id)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ExamPaperShowBean>(this) {
                    override fun onSuccess(t: ExamPaperShowBean?) {
                        if (t != null && t.code == 0 && t.data != null) {
                            if (t.data.total != null) {
                                totalNumTv.text = "共分为" + t.data.total + "个部分"
                            }
                            // A null or empty records list leaves whatever tips are already shown,
                            // instead of clearing them.
                            if (t.data.records != null && !t.data.records.isEmpty()) {
                                tipsList.clear()
                                tipsList.addAll(t.data.records)
                                adapter!!.refresh(tipsList)
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }

                })
    }

    private fun getSystemTime(startTime: String, endTime: String, examPaperId: String) {
        // Re-fetches the section list for id_2; the result only has to be non-null, and the branch
        // below uses App.instance.time, not the response.
        RetrofitFactory.getFactory().createService().mockExampaperShow(id_2)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ExamPaperShowBean>(this) {
                    override fun onSuccess(t: ExamPaperShowBean?) {
                        // The exam opens with mockType 0 only when
                        // ToolUtils.dateDiff(App.instance.time, endTime) is greater than 5; a
                        // result of exactly 5 or less goes to the makeup popup.
                        if (t != null) {
                            //获取系统时间判断时间段
                            //如果服务器时间小于考试的结束时间，说明考试未结束，跳到考试页面
                            //如果服务器时间大于考试的结束时间，说明考试结束，变成补考页面弹窗
                            if (ToolUtils.dateDiff(App.instance.time, endTime) > 5) {
                                //跳转到答题界面
                                ARouter.getInstance().build("/app/exam/mock/TakingMockExamActivity")
                                        .withString("examPaperTitle", examPaperTitle)
                                        .withString("startTime", startTime)
                                        .withString("endTime", endTime)
                                        .withInt("mockType", 0)
                                        .withString("examPaperId", examPaperId)
                                        .withString("mockExamPaperId", mockExamPaperId)
                                        .navigation()
                            } else {
                                // Receives the examPaperId parameter, which holds the same value
                                // as the field because onClick passes the field in.
                                showEndTimePop(examPaperId)
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }

                })
    }

    /**
     * Kept in a field so the click listener built inside showEndTimePop can dismiss the same
     * window it belongs to.
     */
    private var endTimePopWindow: ChooseNormalWindow? = null
    fun showEndTimePop(examPaperId: String) {
        endTimePopWindow = ChooseNormalWindow(this, "考试已结束，可以参加补考哦~", "取消", ContextCompat.getColor(this, R.color.color_666666), "去补考", ContextCompat.getColor(this, R.color.color_FF4E00), false,
                View.OnClickListener
                {
                    // leftTv only dismisses; rightTv opens the exam with mockType 1, posts
                    // MockExamEndEvent and then dismisses.
                    when (it!!.id) {
                        R.id.leftTv -> endTimePopWindow?.dismiss()
                        R.id.rightTv -> {
                            ARouter.getInstance().build("/app/exam/mock/TakingMockExamActivity")
                                    .withString("examPaperTitle", examPaperTitle)
                                    .withString("startTime", startTime)
                                    .withString("endTime", endTime)
                                    .withInt("mockType", 1)
                                    .withString("examPaperId", examPaperId)
                                    .withString("mockExamPaperId", mockExamPaperId)
                                    .navigation()
                            // Posted after navigation has been requested; this activity has no
                            // subscriber for this event.
                            EventBus.getDefault().post(MockExamEndEvent())
                            endTimePopWindow?.dismiss()
                        }
                    }
                })
        // Each call builds a new window and replaces the previous reference, centred over
        // ll_about.
        endTimePopWindow?.showAtLocation(ll_about, Gravity.CENTER, 0, 0)
    }

    /**
     * Runs on the main thread, so finish is called where views can be touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMockSubmitEvent(event: MockSubmitEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
