/*
 * Shows the user's watch history as a paged list and, on a tap, sends the chosen lesson to the
 * matching player screen. getList loads pages of ten from the server into the shared `list`, which
 * the adapter displays and onItemClick reads by position. A tap runs a chain of steps. isStudySku
 * checks the class, getLesperiod fetches the lesson and picks a path by its type and status, then
 * loginToCcRoom, loginToCcLive or loginToCcReplay logs in before opening the next screen. Recorded
 * videos go straight to RePlayRecordingActivity. Each network call is bound to the activity
 * lifecycle, runs on an IO thread and delivers its result on the main thread, and customeDialog
 * covers each login while it is pending.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.AdapterView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.LoginInfo
import com.bokecc.sdk.mobile.live.pojo.PublishInfo
import com.bokecc.sdk.mobile.live.pojo.RoomInfo
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.pojo.Viewer
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo
import com.bokecc.sskt.base.bean.CCInteractBean
import com.bokecc.sskt.base.callback.CCAtlasCallBack
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.CcSessionBean
import com.bridalor.ykxtapp.entity.QualityBean
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespCourseLesperiodBean
import com.bridalor.ykxtapp.entity.RespRecordBean
import com.bridalor.ykxtapp.entity.RespStudyBean
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.decoration.LinearTopDividerDecoration
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_view_record.*

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Handles clicks as View.OnClickListener, where only R.id.ll_back is acted on. It also handles row
 * taps as AdapterView.OnItemClickListener, and the activity itself is passed as the third argument
 * of the adapter's constructor.
 */
class ViewRecordActivity : BaseActivity(), View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The single backing list. getList clears or extends it, adapter.refresh receives it after
     * every load, and onItemClick indexes it by position, so row positions and list indexes must
     * stay in step.
     */
    var list = mutableListOf<RespRecordBean.DataBean.RecordsBean>()
    var adapter: BaseRecyclerAdapter<RespRecordBean.DataBean.RecordsBean>? = null
    /**
     * The current page, counted from 1. A refresh resets it to 1, and a load-more increments it
     * before the request. A failed load-more decrements it again so the same page is asked for
     * next time.
     */
    private var mPage = 1
    /**
     * Wait dialog shown while a room, live or replay login is pending. The login callbacks and
     * onDestroy dismiss it.
     */
    var customeDialog: CustomWaitDialog? = null


    override fun getContentView(): Int {
        return R.layout.activity_view_record
    }

    override fun initView() {
        title = "观看记录"
        isVisibleBack(true, 0, this);
        customeDialog = CustomWaitDialog(this, false)
        viewRecordRv.layoutManager = LinearLayoutManager(this)
        // Adds a 10dp gap, converted to pixels, above each row.
        viewRecordRv.addItemDecoration(LinearTopDividerDecoration(ToolUtils.dip2px(this, 10f)))
        // The adapter is built over `list` itself, so later changes to the list reach it through
        // refresh(list).
        adapter = object : BaseRecyclerAdapter<RespRecordBean.DataBean.RecordsBean>(list, R.layout.item_view_record, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespRecordBean.DataBean.RecordsBean?, position: Int) {
                holder?.text(R.id.skuName, model?.skuName ?: "")
                holder?.text(R.id.lesperiodName, model?.lesperiodName ?: "")
                var str = "观看至"
                // The watched position is added only when videoCoordinate is non-empty. The string
                // is parsed with toLong and formatted by ToolUtils.getHMS; for example "300"
                // becomes 观看至 followed by getHMS(300). Otherwise the label reads just 观看至.
                if((model?.videoCoordinate?:"").length>0)
                    str = "${str}${ToolUtils.getHMS(model!!.videoCoordinate.toLong())}"
                holder?.text(R.id.videoCoordinate,str )
            }
        }
        viewRecordRv.adapter = adapter
        // Shows the content state at once; the first page is requested from initData.
        loadingLayout.showContent()
    }

    override fun initListener() {
        // Pull-to-refresh and pull-up both go through getList, and only the RefreshState differs.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getList(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getList(RefreshState.LOADMORE)
            }
        })
    }

    override fun initData() {
        // The first load counts as a refresh, so it resets mPage to 1 and fills an empty list.
        getList(RefreshState.REFRESH)
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.ll_back -> {
                // Logs the analytics event before the activity closes.
                MobclickAgent.onEvent(this, "event183")
                finish()
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The analytics event is sent before the fast-double-click check, so a tap is logged even
        // when it is then ignored.
        val map = HashMap<String, String>()
        map["name"] = list[position].skuName
        map["mid"] = list[position].lesperiodId ?: ""
        MobclickAgent.onEvent(this, "event184", map)
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        // A record without a lesson id cannot be opened, so the user gets a toast and nothing else
        // happens.
        if (list[position].lesperiodId == null) {
            ToastUtil.showShort(this, "该课时不存在")
            return
        }
        val lesperiodId = list[position].lesperiodId!!
        val skuId = list[position].skuId
        // A missing watch position becomes "0". It travels through isStudySku and getLesperiod as
        // the progress argument.
        val videoCoordinate = list[position].videoCoordinate ?: "0"
        isStudySku(lesperiodId, skuId, videoCoordinate)
    }

    /**
     * Loads one page and merges it into `list`. Example: after a refresh mPage is 1, and a pull-up
     * makes it 2. If the reply has data but no records, the footer shows no more data and mPage
     * stays 2. If the reply or its data is null, mPage goes back to 1.
     */
    private fun getList(state: RefreshState) {
        if (state == RefreshState.REFRESH) {
            mPage = 1
        } else {
            mPage++
        }
        // The page size and page number are both sent as strings, with ten records per page.
        RetrofitFactory.getFactory().createService().getListPage("10", mPage.toString())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespRecordBean>(this) {
                    override fun onSuccess(t: RespRecordBean?) {
                        val data = t?.data?.records
                        // Only a successful reply (code 0) with at least one record changes the
                        // list. A refresh clears the old rows first, so they are replaced rather
                        // than appended to.
                        if (t != null && t!!.code == 0 && data != null && !data.isEmpty()) {
                            if (state == RefreshState.REFRESH) {
                                list.clear()
                            }
                            list.addAll(data)
                            loadingLayout.showContent()
                        } else {
                            // An empty or unsuccessful reply shows the empty view only on refresh.
                            // On load-more, the rows already shown stay as they are.
                            if (state == RefreshState.REFRESH) {
                                loadingLayout.showEmpty()
                            }

                        }
                        // The refresh animation is finished whatever the reply was.
                        if (state == RefreshState.REFRESH) {
                            refreshLayout.finishRefresh()
                        } else {
                            // Tells apart a reply that has data but no more records, which ends
                            // paging, from a reply with no data at all. The second case rolls
                            // mPage back so the page can be retried.
                            if (t != null && t?.data != null) {
                                if (data == null || data.isEmpty()) {
                                    refreshLayout.finishLoadMoreWithNoMoreData()
                                } else {
                                    refreshLayout.finishLoadMore()
                                }
                            } else {
                                mPage--
                                refreshLayout.finishLoadMore()
                            }
                        }
                        // The adapter is refreshed on every outcome, including when the list did
                        // not change.
                        adapter?.refresh(list)

                    }

                    // A failed refresh shows the empty view but does not clear `list`, so the
                    // adapter is refreshed with the rows it already had. A failed load-more rolls
                    // the page back.
                    override fun onFail(e: ApiException?) {
                        if (state == RefreshState.REFRESH) {
                            refreshLayout.finishRefresh()
                            loadingLayout.showEmpty()
                        } else {
                            mPage--
                            refreshLayout.finishLoadMore()
                        }
                        adapter?.refresh(list)
                    }

                })
    }

    /**
     * Checks the class for skuId before opening a lesson. Only a code-0 reply whose isData is true
     * goes on to getLesperiod. A code-0 reply with isData false shows the expired-class toast.
     */
    private fun isStudySku(id: String, skuId: String, progress: String) {
        RetrofitFactory.getFactory().createService().isStudySku(skuId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespStudyBean>(this) {
                    override fun onSuccess(t: RespStudyBean?) {
                        if (t != null && t?.code == 0) {
                            if (t.isData) {
                                getLesperiod(id, skuId, progress)
                            } else {
                                toast("班级已过期，有问题请联系示例网校哟~")
                            }
                        } else {
                            // For a non-zero code, the server's message is shown when one is
                            // present.
                            t?.message?.let { ToastUtil.showShort(this@ViewRecordActivity, it) }
                        }
                    }

                    // Nothing is done here beyond what BaseObserver does with the failure.
                    override fun onFail(e: ApiException?) {

                    }
                })
    }

    /**
     * Fetches lesson `id` and chooses where it opens. Types "1" and "5" are normal live, "4" and
     * "6" are small class, and "2" is recorded video. Any other type, or a reply without code 0 or
     * data, opens nothing.
     */
    fun getLesperiod(id: String, skuId: String, progress: String) {
        RetrofitFactory.getFactory().createService().getLesperiod(id)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespCourseLesperiodBean>(this) {
                    override fun onSuccess(t: RespCourseLesperiodBean?) {
                        if (t != null && t?.code == 0 && t?.data != null) {
                            val data = t.data
                            when (data.type) {
                                "1", "5", "4", "6" -> {//直播 小班课
                                    // Status "20" is live now, "30" is waiting for a replay, and
                                    // "40" is replay ready. Any other status falls through to the
                                    // start-time check below.
                                    val status = data.status
                                    when (status) {
                                        "20" -> {//直播中
                                            // The room id and user id are read from the roomid and
                                            // userid query parameters of urlLiveStudent. A missing
                                            // parameter becomes "".
                                            val live = Uri.parse(data.urlLiveStudent)
                                            if (data.type == "4" || data.type == "6") {//小班课
                                                // A small-class lesson with role "1" joins the
                                                // interactive room. Any other role watches it as a
                                                // live viewer with isMiniClass set to true.
                                                if (data.role == "1") {
                                                    loginToCcRoom(live?.getQueryParameter("roomid")
                                                            ?: "", live?.getQueryParameter("userid")
                                                            ?: "", data.teacherId ?: "", data.id, data.name, skuId);
                                                } else {
                                                    loginToCcLive(live?.getQueryParameter("roomid")
                                                            ?: "", live?.getQueryParameter("userid")
                                                            ?: "", App.instance.ccToken ?: "", data.teacherId ?: "", data.id, skuId, true);
                                                }
                                            } else if (data.type == "1" || data.type == "5") {//普通直播
                                                loginToCcLive(live?.getQueryParameter("roomid")
                                                        ?: "", live?.getQueryParameter("userid")
                                                        ?: "", App.instance.ccToken ?: "", data.teacherId ?: "", data.id, skuId, false);
                                            }

                                        }
                                        "30" -> {//等待生成

                                            ToastUtil.showShort(this@ViewRecordActivity, "回放生成中,请稍后重试")
                                        }
                                        "40" -> {//已生成回放
                                            // The replay opens only when urlLivePlayback is
                                            // non-empty. Otherwise the same "still generating"
                                            // toast as status "30" is shown.
                                            if (data.urlLivePlayback != null && data.urlLivePlayback.length > 0) {
                                                val replay = Uri.parse(data.urlLivePlayback)
                                                // The replay login takes userid, roomid, liveid and
                                                // recordid from the playback URL. examType is "1"
                                                // for types "1" and "5" and "2" for small classes.
                                                loginToCcReplay(replay?.getQueryParameter("userid") ?: "", replay?.getQueryParameter("roomid")
                                                        ?: "", replay?.getQueryParameter("liveid")
                                                        ?: "", replay?.getQueryParameter("recordid")
                                                        ?: "", App.instance.ccToken ?: "", data.teacherId ?: "", data.id, skuId, progress, data.name, if (data.type == "1" || data.type == "5") "1" else "2")
                                            } else {
                                                ToastUtil.showShort(this@ViewRecordActivity, "回放生成中,请稍后重试")
                                            }

                                        }
                                        else -> {

                                            // Formatting App.instance.time and parsing it back
                                            // drops milliseconds, so both times are compared to
                                            // the second in the same pattern as beginDate.
                                            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                            val temp = Date(App.instance.time)
                                            val nowTime = sdf.parse(sdf.format(temp))
                                            val liveStartTime = sdf.parse(data.beginDate)
                                            // Entry opens ten minutes before the start. For a
                                            // start at 14:00:00, a check at 13:51:00 gives
                                            // 14:01:00, which is at or after the start, so the
                                            // user goes in. At 13:49:00 the sum is 13:59:00 and
                                            // the not-started toast is shown.
                                            if (nowTime.time + 10 * 60 * 1000 >= liveStartTime.time) {
                                                val link = Uri.parse(data.urlLiveStudent)
                                                if (data.type == "1" || data.type == "5") {
                                                    loginToCcLive(link?.getQueryParameter("roomid")
                                                            ?: "", link?.getQueryParameter("userid")
                                                            ?: "", App.instance.ccToken
                                                            ?: "", data.teacherId ?: "", data.id, skuId, false);
                                                } else if (data.type == "4" || data.type == "6") {//小班课
                                                    if (data.role == "1") {
                                                        loginToCcRoom(link?.getQueryParameter("roomid")
                                                                ?: "", link?.getQueryParameter("userid")
                                                                ?: "", data.teacherId ?: "", data.id, data.name, skuId);
                                                    } else {
                                                        loginToCcLive(link?.getQueryParameter("roomid")
                                                                ?: "", link?.getQueryParameter("userid")
                                                                ?: "", App.instance.ccToken ?: "", data.teacherId ?: "", data.id, skuId, true);
                                                    }
                                                }
                                            } else {
                                                ToastUtil.showShort(this@ViewRecordActivity, "老师还未开课，请等待")
                                            }
                                        }
                                    }
                                }
                                "2" -> {
                                    // Builds the quality choices in the order standard, HD,
                                    // original, adding only the non-empty URLs.
                                    val qualityBean = arrayListOf<QualityBean>()
                                    if (data.urlVideoBd != null && data.urlVideoBd.length > 0) {
                                        val qualityBean1 = QualityBean()
                                        qualityBean1.url = data.urlVideoBd
                                        qualityBean1.title = "标清"
                                        qualityBean.add(qualityBean1)
                                    }
                                    if (data.urlVideoHd != null && data.urlVideoHd.length > 0) {
                                        val qualityBean2 = QualityBean()
                                        qualityBean2.url = data.urlVideoHd
                                        qualityBean2.title = "高清"
                                        qualityBean.add(qualityBean2)
                                    }
                                    if (data.urlVideoSource != null && data.urlVideoSource.length > 0) {
                                        val qualityBean2 = QualityBean()
                                        qualityBean2.url = data.urlVideoSource
                                        qualityBean2.title = "原画"
                                        qualityBean.add(qualityBean2)
                                    }
                                    // With no usable URL nothing opens. Otherwise the whole list
                                    // is passed under "url" with examType "1".
                                    if(!qualityBean.isEmpty()){
                                            (   startActivity(Intent(this@ViewRecordActivity, RePlayRecordingActivity::class.java).putExtra("url", qualityBean).putExtra("relationId", data.id)
                                                    .putExtra("examType", "1")
                                                    .putExtra("title", data.name)
                                                    .putExtra("skuId", skuId)));
                                    }
                                }
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {

                    }
                })
    }

    /**
     * Two steps. First the server creates a session id from the nickname, ccToken and roomId. Then
     * mCCAtlasClient joins the room with that session, and only a successful join opens
     * ClassRoomActivity.
     */
    fun loginToCcRoom(roomId: String, userAcount: String, teacherId: String, lesperiodId: String, classTitle: String, skuId: String) {
        customeDialog?.show()
        RetrofitFactory.getFactory().createService().yunCreateSessionid("1", App.instance.user_2?.nickname
                ?: "", App.instance.ccToken, "1", roomId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CcSessionBean>(this) {
                    override fun onSuccess(t: CcSessionBean?) {
                        if (t != null && t?.code == 0 && t?.data != null) {
                            // The observer already runs on the main thread, so runOnUiThread runs
                            // this block straight away.
                            runOnUiThread {
                                // Without a client, no join is attempted, so the dialog must be
                                // closed here or it would stay up.
                                if (mCCAtlasClient == null) customeDialog?.dismiss()
                                mCCAtlasClient?.join(roomId, t.data.sessionid, userAcount, "HB", false, object : CCAtlasCallBack<CCInteractBean> {
                                    override fun onSuccess(p0: CCInteractBean?) {
                                        startActivity(Intent(this@ViewRecordActivity, ClassRoomActivity::class.java).putExtra("teacherId", teacherId)
                                                .putExtra("classTitle", classTitle).putExtra("lesperiodId", lesperiodId).putExtra("skuId", skuId))
                                        customeDialog?.dismiss()
                                    }

                                    // A failed join closes the dialog and shows the SDK's message
                                    // when there is one.
                                    override fun onFailure(p0: Int, p1: String?) {
                                        customeDialog?.dismiss()
                                        p1?.let { toast(it) }
                                    }

                                });
                            }
                        } else {
                            // A reply without code 0 or data ends the login here. The dialog is
                            // closed and nothing opens.
                            customeDialog?.dismiss()
                        }

                    }

                    override fun onFail(e: ApiException?) {
                        customeDialog?.dismiss()
                    }
                })


    }

    /**
     * Logs in to the live room through DWLive using the viewer's nickname and token. LiveActivity
     * starts only from onLogin and receives the room, user, lesson and sku, plus whether the
     * lesson is a small class.
     */
    fun loginToCcLive(roomId: String, userId: String, viewerToken: String, teacherId: String, lesperiodId: String, skuId: String, isMiniClass: Boolean) {
        customeDialog?.show()
        val loginInfo = LoginInfo();
        loginInfo.roomId = roomId;
        loginInfo.userId = userId
        loginInfo.viewerName = App.instance.user_2?.nickname ?: ""
        loginInfo.viewerToken = viewerToken
        DWLive.getInstance().startLogin(loginInfo, object : DWLiveLoginListener {
            override fun onLogin(templateInfo: TemplateInfo, viewer: Viewer, roomInfo: RoomInfo, publishInfo: PublishInfo) {
                startActivity(Intent(this@ViewRecordActivity, LiveActivity::class.java).putExtra("teacherId", teacherId).putExtra("roomId", roomId).putExtra("userId", userId).putExtra("lesperiodId", lesperiodId).putExtra("isMiniClass", isMiniClass).putExtra("skuId", skuId))
                customeDialog?.dismiss()
            }

            override fun onException(exception: DWLiveException) {
                // Dialog and toast work is routed through runOnUiThread so they touch views on the
                // main thread.
                runOnUiThread {
                    customeDialog?.dismiss()
                    ToastUtil.showShort(App.instance, exception.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 直播回放
     */
    fun loginToCcReplay(userId: String, roomId: String, liveId: String, recordId: String, viewerToken: String, teacherId: String, relationId: String, skuId: String, progress: String, title: String, examType: String) {
        // The replay login needs the user, room, live and record ids taken from the playback URL.
        // onLogin then opens RePlayActivity with relationId, examType and title.
        customeDialog?.show()
        val loginInfo = ReplayLoginInfo();
        loginInfo.userId = userId
        loginInfo.roomId = roomId

        loginInfo.liveId = liveId

        loginInfo.recordId = recordId

        loginInfo.viewerToken = viewerToken // 用户校验码

        loginInfo.viewerName = App.instance.user_2?.nickname ?: ""

        DWLiveReplay.getInstance().startLogin(loginInfo, object : DWLiveReplayLoginListener() {
            // A failed replay login closes the dialog and prints the stack trace, but shows the
            // user no message.
            override fun onException(exception: DWLiveException) {
                runOnUiThread {
                    customeDialog?.dismiss()
                    exception.printStackTrace()
                }
            }

            override fun onLogin(templateInfo: TemplateInfo?, viewer: com.bokecc.sdk.mobile.live.replay.pojo.Viewer?) {
                runOnUiThread {
                    // Opens the replay screen from the main thread and closes the dialog once the
                    // activity is started.
                    startActivity(Intent(this@ViewRecordActivity, RePlayActivity::class.java).putExtra("teacherId", teacherId).putExtra("relationId", relationId).putExtra("examType", examType)
                            .putExtra("title", title).putExtra("skuId", skuId))
                    customeDialog?.dismiss()
                }

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the dialog here so that one still showing from a pending login does not outlive
        // the activity.
        customeDialog?.dismiss()
    }
}
