/*
 * Drives a mock exam sign-up screen: it loads one mock exam by mockId, lists its papers in
 * subjectRv, and lets signTv sign up, open a paper's exam, show its report or enter a linked
 * lesson, depending on signType and signPosition. initView must run first, because it injects
 * mockId, creates the wait dialog and adapter and registers for EventBus. initData then starts the
 * first getMock request. Network results go to observer objects that receive this activity, which
 * also acts as the MockLessonScreen for the lesson and CC live or replay login steps. Both
 * EventBus events and pull-to-refresh reload the mock through getMock.
 */
package com.bridalor.ykxtapp.activitys

import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.pojo.LoginInfo
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.entity.MockSubjectBean
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.event.MockExamEndEvent
import com.bridalor.ykxtapp.event.MockSubmitEvent
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChooseMockExplainWindow
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_exam_mock_sign.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述：模考报名界面
 */
class MockExamSignActivity : BaseActivity(), MockLessonScreen {
    /**
     * 报名按钮点击时执行的操作类型
     */
    var signType = 0
    /**
     * 报名状态（0代表未报名，1代表已报名）
     */
    var isSign: Int = 0
    /**
     * 报名人数
     */
    var peopleNum: Int = 0
    /**
     * 模考id
     */
    @JvmField
    var mockId = ""
    /**
     * Built in initView over subjectList. The signTv branches for signType 2 to 5 index
     * subjectList with signPosition, so signPosition must then be a valid index or the click
     * throws.
     */
    var adapter: BaseRecyclerAdapter<MockSubjectBean.DataBean.MockExampapersBean>? = null
    var subjectList: MutableList<MockSubjectBean.DataBean.MockExampapersBean> = mutableListOf()

    var isBeginMock: Boolean = false
    /**
     * 说明弹窗
     */
    private var popwindow: ChooseMockExplainWindow? = null

    /**
     * Kept in a field so the listener built in showEndTimePop can dismiss the window it belongs
     * to. Each call replaces the previous window.
     */
    private var endTimePopWindow: ChooseNormalWindow? = null
    /**
     *点击的报名课程的位置
     */
    var signPosition: Int = 0

    /**
     * Created in initView. getSystemTime dereferences it with !!, so that call must not happen
     * before initView.
     */
    override var customeDialog: CustomWaitDialog? = null

    override fun getContentView(): Int = R.layout.activity_exam_mock_sign

    /**
     * ARouter injection fills mockId here, before initData calls getMock with it. EventBus
     * registration here is undone in onDestroy.
     */
    override fun initView() {
        customeDialog = CustomWaitDialog(this@MockExamSignActivity, false)
        ARouter.getInstance().inject(this@MockExamSignActivity)
        EventBus.getDefault().register(this@MockExamSignActivity)
        subjectRv.layoutManager = LinearLayoutManager(this@MockExamSignActivity)
        // Load-more is switched off and onLoadMore is empty, so only pull-to-refresh reloads the
        // data.
        refreshLayout.setEnableLoadMore(false)
        adapter = MockExamSignAdapter(this@MockExamSignActivity, subjectList, R.layout.item_mock_sign, null)
        subjectRv.adapter = adapter
        loadingLayout.showContent()
    }

    override fun initListener() {
        backIv.setOnClickListener(this@MockExamSignActivity)
        signTv.setOnClickListener(this@MockExamSignActivity)
        allMockLl.setOnClickListener(this@MockExamSignActivity)
        explainTv.setOnClickListener(this@MockExamSignActivity)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getMock()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
        })
    }

    override fun initData() {
        getMock()
    }

    /**
     * Reacts only to the four views wired in initListener; any other id falls through with no
     * action.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backIv -> {
                this@MockExamSignActivity.finish()
            }
            R.id.signTv -> {
                // Dispatch by signType: 0 signs up, 2 and 3 open the exam flow via getSystemTime,
                // 4 opens the report page, and 5 loads the linked lesson. Any other value, such as
                // 1, leaves the tap with no effect.
                when (signType) {
                    0 -> {
                        signUp()
                    }
                    2, 3 -> {
                        // The fourth argument is "考试中" only when examState is "2" and
                        // userExamState is "1". For example, examState "2" with userExamState "0",
                        // or examState "1", gives an empty string. The !! operators throw if
                        // beginDate, endDate, examPaperId or id is null.
                        getSystemTime(subjectList[signPosition]?.beginDate!!, subjectList[signPosition]?.endDate!!, subjectList[signPosition]?.examPaperId!!, if (subjectList.get(signPosition).examState != null && subjectList.get(signPosition).examState == "2") if (subjectList.get(signPosition).userExamState != null) if ((subjectList.get(signPosition) as MockSubjectBean.DataBean.MockExampapersBean).userExamState == "1") "考试中" else "" else "" else "", mockTitleTv.text.toString(), subjectList[signPosition]?.id!!)
                    }
                    4 -> {
                        // Sends the selected paper's dates, ids and the mock title to the report
                        // page. The ?: null leaves userExamPaperId unchanged, so a null value is
                        // passed as null.
                        ARouter.getInstance().build("/app/exam/mock/MockExamReportActivity").withString("startTime", subjectList[signPosition]?.beginDate).withString("examPaperTitle", mockTitleTv.text.toString()).withString("mockExamPaperId", subjectList[signPosition]?.id).withString("endTime", subjectList[signPosition]?.endDate).withString("id", subjectList[signPosition]?.userExamPaperId ?: null).navigation()
                    }
                    5 -> {
                        getLesperiod(subjectList[signPosition]?.lesperiodId!!, subjectList[signPosition]?.mockExamId!!)
                    }
                }

            }
            R.id.allMockLl -> {
                ARouter.getInstance().build("/app/exam/mock/MockExamListActivity").navigation()
            }
            R.id.explainTv -> {
                showPop()
            }
        }
    }

    /**
     * Resets signType to 0 before the request, so a tap on signTv while the reload is pending goes
     * to signUp.
     */
    fun getMock() {
        signType = 0
        // The request runs on the IO scheduler and the result is delivered on the main thread, so
        // GetMockObserver may touch views.
        RetrofitFactory.getFactory().createService().getMock(mockId).compose(bindToLifecycle<MockSubjectBean>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(GetMockObserver(this@MockExamSignActivity, this@MockExamSignActivity))
    }

    /**
     * 报名
     */
    private fun signUp() {
        // The button is disabled before the request so a second tap cannot send a duplicate
        // sign-up. It is re-enabled on onFail or on a non-zero code that carries a message.
        signTv.isEnabled = false
        RetrofitFactory.getFactory().createService().addUserMock(mockId).compose(bindToLifecycle<RespBaseInfo>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<RespBaseInfo>(this@MockExamSignActivity) {
            override fun onSuccess(t: RespBaseInfo?) {
                t?.apply {
                    if (code == 0) {
                        isSign = 1
                        signTv.text = "报名成功"
                        signTv.setTextColor(ContextCompat.getColor(this@MockExamSignActivity, R.color.color_999999))
                        signTv.setBackgroundResource(R.drawable.shape_ellipse_solid_f1f0ee_25dp)
                        // The count is raised locally without a reload, for example a peopleNum of
                        // 37 shows 38人. peopleNum itself is not changed.
                        buyNumTv.text = "已报名人数   |   ${peopleNum + 1}人"
                        signTv.isEnabled = false
                    } else {
                        message?.apply {
                            toast(this)
                            signTv.isEnabled = true
                        }
                    }
                }
            }

            override fun onFail(e: ApiException?) {
                signTv.isEnabled = true
            }

        })
    }

    /**
     * 查询课节
     */
    fun getLesperiod(id: String, mockExamId: String) {
        customeDialog?.show()
        // The lesson id and mockExamId are passed on to the observer together with this activity
        // as the MockLessonScreen.
        RetrofitFactory.getFactory().createService().getLesperiod(id).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(MockExamListLesperiodObserver(this@MockExamSignActivity, id, mockExamId, this@MockExamSignActivity))
    }

    /**
     * 登录连接cc房间
     */
    override fun loginToCcRoom(roomId: String, userAcount: String, teacherId: String, lesperiodId: String, classTitle: String, id: String, mockExamId: String) {
        customeDialog?.show()
        // The viewer name falls back to an empty string when user_2 or its nickname is null. Room
        // and lesson details travel to the observer so it has them when the session request
        // returns.
        RetrofitFactory.getFactory().createService().yunCreateSessionid("1", if (App.getInstance().user_2 != null && App.getInstance().user_2!!.nickname != null) App.getInstance().user_2!!.nickname else "", App.getInstance().ccToken, "1", roomId).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(MockExamLoginToCcRoomObserver(this@MockExamSignActivity, roomId, userAcount, id, mockExamId, teacherId, classTitle, lesperiodId, this@MockExamSignActivity))
    }

    /**
     * 连接cc直播间
     */
    override fun loginToCcLive(roomId: String, userId: String, viewerToken: String, teacherId: String, lesperiodId: String, isMiniClass: Boolean, id: String, mockExamId: String) {
        // 直播间的连接信息
        val info = LoginInfo()
        info.roomId = roomId
        info.userId = userId
        // Same nickname fallback as in loginToCcRoom.
        info.viewerName = if (App.getInstance().user_2 != null && App.getInstance().user_2!!.nickname != null) App.getInstance().user_2!!.nickname else ""
        info.viewerToken = viewerToken
        // Login runs through the DWLive singleton. The listener receives the ids it needs to carry
        // on after login.
        DWLive.getInstance().startLogin(info, MockExamLoginToCcLiveListener(this@MockExamSignActivity, id, mockExamId, teacherId, roomId, userId, lesperiodId, isMiniClass))
    }

    /**
     * 登录连接cc回放
     */
    override fun loginToCcReplay(userId: String, roomId: String, liveId: String, recordId: String, viewerToken: String, teacherId: String, relationId: String, title: String, examType: String, id: String, mockExamId: String) {
        // 回放的连接信息
        val info = ReplayLoginInfo()
        info.userId = userId
        info.roomId = roomId
        info.liveId = liveId
        info.recordId = recordId
        info.viewerToken = viewerToken
        // Same nickname fallback as for live login.
        info.viewerName = if (App.getInstance().user_2 != null && App.getInstance().user_2!!.nickname != null) App.getInstance().user_2!!.nickname else ""
        // 开始登录
        DWLiveReplay.getInstance().startLogin(info, MockExamLoginToCcReplayListener(this@MockExamSignActivity, id, mockExamId, teacherId, relationId, title, examType))
    }

    /**
     * Fire-and-forget record submission: both callbacks are empty, so success and failure look the
     * same to the caller.
     */
    override fun submitUserLespriodRecord(lesperiodId: String, mockExamId: String) {
        RetrofitFactory.getFactory().createService().submitUserLespriodRecord(lesperiodId, mockExamId).compose(bindToLifecycle<RespBaseInfo>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<RespBaseInfo>(this@MockExamSignActivity) {
            override fun onSuccess(t: RespBaseInfo?) {

            }

            override fun onFail(e: ApiException?) {}

        })
    }

    /**
     * Fetches the mock again by mockId rather than by the clicked paper. The paper's times, ids
     * and titles go to MockExamSignSystemTimeObserver together with this activity.
     */
    fun getSystemTime(startTime: String, endTime: String, examPaperId: String, title: String, examPaperTitle: String, id: String) {
        customeDialog!!.show()
        RetrofitFactory.getFactory().createService().getMock(mockId).compose(bindToLifecycle<MockSubjectBean>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(MockExamSignSystemTimeObserver(this@MockExamSignActivity, endTime, title, examPaperTitle, id, startTime, examPaperId, this@MockExamSignActivity))
    }

    fun showEndTimePop(examPaperId: String?, startTime: String?, endTime: String?, examPaperTitle: String?, mockExamPaperId: String?) {
        // Two-button dialog: the left button only dismisses it. The right button opens
        // TakingMockExamActivity with mockType 1 and the given paper details, then dismisses the
        // dialog.
        endTimePopWindow = ChooseNormalWindow(this@MockExamSignActivity, "考试已结束，可以参加补考哦~", "取消", ContextCompat.getColor(this@MockExamSignActivity, R.color.color_666666), "去补考", ContextCompat.getColor(this@MockExamSignActivity, R.color.color_FF4E00), false, object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (v?.id) {
                    R.id.leftTv -> {
                        endTimePopWindow?.apply { dismiss() }
                    }
                    R.id.rightTv -> {
                        ARouter.getInstance().build("/app/exam/mock/TakingMockExamActivity").withString("endTime", endTime).withString("startTime", startTime).withString("examPaperTitle", examPaperTitle).withInt("mockType", 1).withString("mockExamPaperId", mockExamPaperId).withString("examPaperId", examPaperId).navigation()
                        endTimePopWindow?.apply { dismiss() }
                    }
                }
            }
        })

        endTimePopWindow?.apply {

            // ll_about is only the view the window is anchored to. The popup is centred with zero
            // offset.
            showAtLocation(ll_about, Gravity.CENTER, 0, 0)
        }
    }

    /**
     * 展示说明弹窗
     */
    private fun showPop() {
        // The popup is rebuilt on every call and dismisses itself only when closeTv is clicked.
        popwindow = ChooseMockExplainWindow(this@MockExamSignActivity, object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (v?.id == R.id.closeTv) {
                    popwindow?.apply { dismiss() }
                }
            }
        })
        popwindow?.apply {
            showAtLocation(ll_about, Gravity.CENTER, 0, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this@MockExamSignActivity)
    }

    /**
     * A submitted mock triggers a full reload, which also resets signType to 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMockSubmitEvent(event: MockSubmitEvent) {
        getMock()
    }

    /**
     * An ended mock exam reloads the data the same way as onMockSubmitEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMockExamEndEvent(event: MockExamEndEvent) {
        getMock()
    }
}
