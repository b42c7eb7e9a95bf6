/*
 * Shows a paged list of mock exams with pull-to-refresh and load-more, ten records per page, and
 * reloads from page one whenever a MockSubmitEvent arrives. Each network call goes through
 * RetrofitFactory with bindToLifecycle, runs on the IO scheduler and reports on the main thread,
 * and the activity is passed to its observer both as context and as MockLessonScreen. Tapping a
 * row requests either lesson-and-document data or a whole-URL lookup. The live room, live login,
 * replay login and record steps are MockLessonScreen overrides built from their arguments.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.pojo.LoginInfo
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.RecyclerHolder
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespMockInfo
import com.bridalor.ykxtapp.event.MockSubmitEvent
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.MultipleStatusView
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.smartRefreshLayout.SmartRefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 模考列表
 */
class MockExamListActivity : BaseActivity(), MockLessonScreen {

    /**
     * Set once in initView with subjectList as its list.
     */
    internal var adapter: BaseRecyclerAdapter<RespMockInfo.DataBean.RecordsBean>? = null
    override var customeDialog: CustomWaitDialog? = null  // 加载图
    /**
     * Stays null unless the font file exists in the cache directory when initView runs.
     */
    var typeface: Typeface? = null  //字体
    //数据源
    internal var subjectList: MutableList<RespMockInfo.DataBean.RecordsBean> = ArrayList()
    /**
     * Page of the most recent request; getMockListPage resets it to 1 on refresh and increments it
     * before each load-more request is sent.
     */
    internal var mPage: Int = 1// 当前页页码


    override fun getContentView(): Int {
        return R.layout.activity_exam_mock_list
    }

    /**
     * The wait dialog must exist before getLesperiod or loginToCcRoom try to show it, and EventBus
     * registration here is what lets onMockSubmitEvent fire; a missing font file simply leaves
     * typeface null.
     */
    override fun initView() {
        customeDialog = CustomWaitDialog(this, false)
        EventBus.getDefault().register(this)
        // Cache path under the download directory; the same string is built again just below for
        // the actual load.
        val file_path = ToolUtils.getDownloadDirectory(App.instance).path + "/JswCache/pmzd.ttf"
        if (File(file_path).exists()) {
            val filePath = ToolUtils.getDownloadDirectory(App.instance).path + "/JswCache/pmzd.ttf"
            typeface = Typeface.createFromFile(filePath)
        }
        findViewById<RecyclerView>(R.id.mockListRv).layoutManager = LinearLayoutManager(this)
        // The adapter receives null as its typeface, not the typeface field loaded above.
        adapter = MockExamListInitViewAdapter(this, subjectList, R.layout.item_mock_exam_list, null)
        findViewById<RecyclerView>(R.id.mockListRv).adapter = adapter
        // The content state is shown at once, before initData's first page has arrived.
        findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.backIv).setOnClickListener(this)
        // Both gestures go through getMockListPage; the state passed decides whether mPage resets
        // or advances.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getMockListPage(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getMockListPage(RefreshState.LOADMORE)
            }
        })
    }

    /**
     * The first load is a refresh, so it always asks for page 1.
     */
    override fun initData() {
        getMockListPage(RefreshState.REFRESH)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backIv -> {
                finish()
            }
        }
    }

    /**
     * Binds one mock-exam record to a row. Each part of convert writes the visibility of the views
     * it touches, because recycled holders keep whatever the previous row set.
     */
    private inner class MockItemAdapter(context: Context, list: List<RespMockInfo.DataBean.RecordsBean>?, layoutId: Int, typeface: Typeface?) : BaseRecyclerAdapter<RespMockInfo.DataBean.RecordsBean>(context, list, layoutId, typeface) {

        /**
         * Steps run in a fixed order and later ones override earlier ones: the study-status switch
         * sets the button, the answer-state switch can replace its text with 回顾, and enterStatus
         * "0" finally hides it. Example: mockIcon "未学习", topicState "已作答", enterStatus "1" ends
         * with button text 回顾 and voiceIv2 visible.
         */
        override fun convert(helper: RecyclerHolder, item: RespMockInfo.DataBean.RecordsBean, position: Int) {
            helper.getView<TextView>(R.id.nameTv).typeface = Typeface.DEFAULT_BOLD
            // The name shows as two lines: the title, then 共N题 from preTestNumber, e.g.
            // preTestNumber 15 gives 共15题.
            val content = StringBuilder()
            content.append(item.title.toString() + "\n")
            val submitRate = "共${item.preTestNumber}题"
            content.append(submitRate)
            helper.setText(R.id.nameTv, content.toString())
            // Reset here because the enterStatus check below may have hidden the button on a
            // recycled row.
            helper?.getView<TextView>(R.id.startTv)?.visibility = View.VISIBLE

            // Assigned in every branch of the when below, so it is definitely set before
            // setImageResource reads it.
            val mockIcon: Int
            // "学习中" and "开始学习" share one branch; any value not listed, null included, falls to the
            // else branch with button text 重新学习.
            when (item.mockIcon) {
                "学习中", "开始学习" -> {
                    mockIcon = R.drawable.img_learning
                    helper.setText(R.id.startTv, "开始学习")
                    helper?.getView<TextView>(R.id.startTv)?.setTextColor(resources.getColor(R.color.theme_color_red_main))
                    helper?.getView<TextView>(R.id.startTv)?.background = resources.getDrawable(R.drawable.round_bg_color_theme_all_2)
                    helper.getView<ImageView>(R.id.voiceIv2).visibility = View.GONE
                    helper.getView<ImageView>(R.id.voiceIv).visibility = View.GONE
                }
                "未学习" -> {
                    mockIcon = R.drawable.img_wxx
                    helper.setText(R.id.startTv, "开始学习")
                    helper?.getView<TextView>(R.id.startTv)?.setTextColor(resources.getColor(R.color.theme_color_red_main))
                    helper?.getView<TextView>(R.id.startTv)?.background = resources.getDrawable(R.drawable.round_bg_color_theme_all_2)
                    helper.getView<ImageView>(R.id.voiceIv2).visibility = View.GONE
                    helper.getView<ImageView>(R.id.voiceIv).visibility = View.GONE
                }
                "再次学习" -> {
                    mockIcon = R.drawable.img_xxcd
                    helper.setText(R.id.startTv, "再次学习")
                    helper.getView<TextView>(R.id.startTv).setTextColor(resources.getColor(R.color.theme_color_yellow_2))
                    helper?.getView<TextView>(R.id.startTv)?.background = resources.getDrawable(R.drawable.round_bg_color_theme_yellow_2_all_2)
                    helper.getView<ImageView>(R.id.voiceIv2).visibility = View.GONE
                    helper.getView<ImageView>(R.id.voiceIv).visibility = View.GONE
                }
                else//已学习
                -> {
                    mockIcon = R.drawable.img_learning
                    helper.setText(R.id.startTv, "重新学习")
                    helper.getView<TextView>(R.id.startTv).setTextColor(resources.getColor(R.color.theme_color_yellow_2))
                    helper?.getView<TextView>(R.id.startTv)?.background = resources.getDrawable(R.drawable.round_bg_color_theme_yellow_2_all_2)
                    helper.getView<ImageView>(R.id.voiceIv2).visibility = View.GONE
                    helper.getView<ImageView>(R.id.voiceIv).visibility = View.GONE
                }
            }
            helper?.getView<ImageView>(R.id.voiceIv)?.setImageResource(mockIcon)
            // Share of questions answered; realNmber and number must be non-null or !! throws.
            // Example: 10 of 10 gives 1.0, 7 of 10 gives 0.7. With number 0 the floating division
            // yields Infinity or NaN instead of throwing, neither equal to 1.0.
            val statisNum = item.realNmber?.toDouble()!! / item.number?.toDouble()!!
            // Only "对错" and "已作答" count as answered: the icon is img_checkexam when the ratio is
            // exactly 1.0, otherwise img_zuoda, and the button becomes 回顾 in black on
            // bg_red_unfull.
            when (item.topicState) {
                "对错",
                "已作答" -> {
                    if (statisNum == 1.0) {
                        helper.setImageDrawable(R.id.voiceIv2, resources.getDrawable(R.drawable.img_checkexam))
                    } else {
                        helper.setImageDrawable(R.id.voiceIv2, resources.getDrawable(R.drawable.img_zuoda))
                    }
                    helper.getView<ImageView>(R.id.voiceIv2).visibility = View.VISIBLE
                    helper.setText(R.id.startTv, "回顾")
                    helper?.getView<TextView>(R.id.startTv)?.setTextColor(resources.getColor(R.color.black_normal))
                    helper?.getView<TextView>(R.id.startTv)?.background = resources.getDrawable(R.drawable.bg_red_unfull)
                }
                else -> helper.getView<ImageView>(R.id.voiceIv2).visibility = View.GONE
            }

            // 未订课不能打开学习/回顾
            if (item.enterStatus == "0") {
                // Overrides whatever button state was set above; the click handler checks the same
                // "0" and only shows a toast.
                helper?.getView<TextView>(R.id.startTv)?.visibility = View.GONE
                helper?.getView<ImageView>(R.id.voiceIv)?.setImageDrawable(resources.getDrawable(R.drawable.img_wxx))
            }

            // number is read again with !!; rows with 20 or more questions show moniStateIv, so 20
            // shows it and 19 hides it.
            when (item.number?.toInt()!! >= 20) {
                true -> helper?.getView<ImageView>(R.id.moniStateIv)?.visibility = View.VISIBLE
                else -> helper?.getView<ImageView>(R.id.moniStateIv)?.visibility = View.GONE
            }
            // The listener is replaced on every bind, so it always refers to the item currently
            // bound to this holder.
            helper?.itemView?.setOnClickListener {
                when (item.enterStatus) {
                    "0" -> ToolUtils.showToast(this@MockExamListActivity, "暂无订课信息")
                    else -> when (item.statusRoute) {
                        "0", "1" -> {
                            // statusRoute "0" or "1" requests lesson and document data for the
                            // last lesson period, with both positions passed as 0.
                            getLesperiodAndDoc(item.lastLesperiodInfo?.id.toString(), 0, 0)
                        }
                        else -> {
                            // Any other statusRoute is itself sent as the file name to wholeUrl,
                            // and the title is forwarded to the observer.
                            wholeUrl(item.statusRoute.toString(), item.title.toString())
                        }
                    }
                }

            }
        }
    }

    /**
     * fileName is the only request argument; title and the activity as screen go to
     * MockExamListWholeUrlObserver along with the response.
     */
    internal fun wholeUrl(fileName: String, title: String) {
        RetrofitFactory.getFactory().createService()
                .wholeUrl(fileName)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MockExamListWholeUrlObserver(this@MockExamListActivity, title, this@MockExamListActivity))
    }

    /**
     * Example: after the first load (page 1), two load-mores request pages 2 and 3, and a
     * pull-down then asks for page 1 again; the state is passed on to MockListPageObserver with
     * the response.
     */
    internal fun getMockListPage(state: RefreshState) {// 刷新
        if (state == RefreshState.REFRESH) {
            // 下拉刷新从第一页加载
            mPage = 1
        } else {
            // 上拉加载更多
            mPage++
        }
        // Page size "10" and the page number are both sent as strings.
        RetrofitFactory.getFactory().createService()
                .getMockListPage("10", mPage.toString())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MockListPageObserver(this@MockExamListActivity, state, this@MockExamListActivity))
    }


    /**
     * position and positionItem are only forwarded to LesperiodAndDocObserver; the row click in
     * this activity always passes 0 for both.
     */
    internal fun getLesperiodAndDoc(id: String, position: Int, positionItem: Int) {
        RetrofitFactory.getFactory().createService()
                .getLesperiodAndDoc(id)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LesperiodAndDocObserver(this@MockExamListActivity, position, positionItem, this@MockExamListActivity))
    }


    /**
     * Shows the wait dialog, when initView has created it, before requesting the lesson period; id
     * and mockExamId go to MockExamListLesperiodObserver.
     */
    internal fun getLesperiod(id: String, mockExamId: String) {
        if (customeDialog != null) {
            customeDialog?.show()
        }
        RetrofitFactory.getFactory().createService()
                .getLesperiod(id)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MockExamListLesperiodObserver(this@MockExamListActivity, id, mockExamId, this@MockExamListActivity))
    }

    /**
     * Requests a session id with the user's nickname (empty when user or nickname is null), the
     * stored CC token and roomId; every other argument is carried only to
     * MockExamListRoomObserver, not sent.
     */
    override fun loginToCcRoom(roomId: String, userAcount: String, teacherId: String, lesperiodId: String, classTitle: String, id: String, mockExamId: String) {
        if (customeDialog != null) {
            customeDialog?.show()
        }
        RetrofitFactory.getFactory().createService()
                .yunCreateSessionid("1",
                        App.instance?.user_2?.nickname ?: "",
                        App.instance?.ccToken,
                        "1",
                        roomId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MockExamListRoomObserver(this@MockExamListActivity, roomId, userAcount, id, mockExamId, teacherId, classTitle, lesperiodId, this@MockExamListActivity))

    }

    /**
     * Starts a live login on the DWLive singleton from roomId, userId, viewerToken and the
     * nickname; the remaining arguments reach only MockExamListLoginToCcLiveListener, and no wait
     * dialog is shown here.
     */
    override fun loginToCcLive(roomId: String, userId: String, viewerToken: String, teacherId: String, lesperiodId: String, isMiniClass: Boolean, id: String, mockExamId: String) {
        val loginInfo = LoginInfo()
        loginInfo.roomId = roomId
        loginInfo.userId = userId
        loginInfo.viewerName = App.instance?.user_2?.nickname ?: ""
        loginInfo.viewerToken = viewerToken
        DWLive.getInstance().startLogin(loginInfo, MockExamListLoginToCcLiveListener(this, id, mockExamId, teacherId, roomId, userId, lesperiodId, isMiniClass))
    }

    /**
     * Same pattern for playback: DWLiveReplay logs in with room, live and record ids, and the
     * exam-related values go only to MockExamListReplayListener.
     */
    override fun loginToCcReplay(userId: String, roomId: String, liveId: String, recordId: String, viewerToken: String, teacherId: String, relationId: String, title: String, examType: String, id: String, mockExamId: String) {
        val replayLoginInfo = ReplayLoginInfo()
        replayLoginInfo.userId = userId// Userid
        replayLoginInfo.roomId = roomId// 房间号
        replayLoginInfo.liveId = liveId
        replayLoginInfo.recordId = recordId// 直播回放id
        replayLoginInfo.viewerToken = viewerToken
        replayLoginInfo.viewerName = App.instance?.user_2?.nickname ?: ""// 用户昵称
        DWLiveReplay.getInstance().startLogin(replayLoginInfo, MockExamListReplayListener(this@MockExamListActivity, id, mockExamId, teacherId, relationId, title, examType))
    }

    /**
     * Posts a study record for the lesson period and mock exam; both callbacks are empty, so
     * neither success nor failure changes this screen.
     */
    override fun submitUserLespriodRecord(lesperiodId: String, mockExamId: String) {
        RetrofitFactory.getFactory().createService()
                .submitUserLespriodRecord(lesperiodId, mockExamId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespBaseInfo>(this@MockExamListActivity) {
                    override fun onSuccess(t: RespBaseInfo) {
                    }

                    override fun onFail(e: ApiException) {
                    }
                })
    }


    /**
     * Unregistering pairs with the registration in initView, so EventBus stops holding the
     * finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN mode delivers the event on the main thread; any submitted mock exam reloads the list
     * from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMockSubmitEvent(event: MockSubmitEvent) {
        getMockListPage(RefreshState.REFRESH)
    }

}
