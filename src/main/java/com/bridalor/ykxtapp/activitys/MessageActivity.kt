/*
 * Shows the user's message inbox as a paged list, ten records per request, fetched with Retrofit
 * on the io scheduler and delivered on the main thread. The activity owns the shared `list`,
 * `currPage` and `adapter`, which `getMessageData`, `success`, the mark-all-read click and the
 * delete popup all read and change. A row click parses the first skip entry's JSON parameters into
 * a `PushBean`. Types 1 and 2 fetch a lesson period, and types 7 and 8 open order screens. The CC
 * login methods show the wait dialog and hand the result to listener objects, and `onDestroy`
 * dismisses that dialog.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.PopupWindow

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.pojo.LoginInfo
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.entity.PushBean
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.CcSessionBean
import com.bridalor.ykxtapp.entity.RespCourseLesperiodBean
import com.bridalor.ykxtapp.entity.RespMessageBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_message.*

import org.json.JSONObject

/**
 * `tv_right.setOnClickListener(this)` compiles only because `BaseActivity` supplies
 * `View.OnClickListener`, and this class adds `AdapterView.OnItemClickListener` for row clicks.
 */
class MessageActivity : BaseActivity(), AdapterView.OnItemClickListener {
    /**
     * Single backing list for the screen; the adapter is built with this same instance, so every
     * change here is followed by `notifyDataSetChanged`, `refresh` or `loadMore` on the adapter.
     */
    var list = ArrayList<RespMessageBean.DataBean.RecordsBean>()
    private var adapter: BaseRecyclerAdapter<RespMessageBean.DataBean.RecordsBean>? = null
    /**
     * Number of the last page that arrived with items; starts at 1 and is reset to 1 by every
     * REFRESH request.
     */
    private var currPage = 1
    /**
     * Shown before each CC session or login request; `onDestroy` dismisses it so it does not
     * outlive the activity window.
     */
    var customeDialog: CustomWaitDialog? = null
    override fun getContentView(): Int {
        return R.layout.activity_message
    }

    override fun initView() {
        customeDialog = CustomWaitDialog(this, false)
        setTitle("消息")
        isVisibleBack(true)
        // The mark-all-read button is styled here but starts as GONE, so its click branch runs
        // only after something makes it visible.
        tv_right.setText("全标已读")
        tv_right.setTextSize(13f)
        tv_right.setVisibility(View.GONE)
        tv_right.setTextColor(ContextCompat.getColor(this, R.color.color_1A1A1A))
        // The pull-down gesture is off, so the layout can only trigger `onLoadMore`; the first
        // page comes from the direct REFRESH call in `initData`.
        refreshLayout.setEnableRefresh(false)
        rv_message.setLayoutManager(LinearLayoutManager(this))
        adapter = MessageActivityInitViewAdapter(this, list, R.layout.item_message, this)
        rv_message.setAdapter(adapter)
        // Content is shown before any data arrives; `success` switches to the empty view if the
        // first page has no records.
        loadingLayout.showContent()
    }

    override fun initListener() {
        tv_right.setOnClickListener(this)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getMessageData(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getMessageData(RefreshState.LOADMORE)
            }
        })
    }

    override fun initData() {
        // Both requests start at once and are independent, so the first page may still carry
        // `readStatus == 0` rows, and `success` uses them to pick the scroll position.
        getMessageData(RefreshState.REFRESH)
        readAllMessage()
    }

    override fun onClick(view: View?) {

        when (view?.id) {
            R.id.tv_right -> {
                // Rows are marked read locally before the server call, and `readAllMessage`
                // ignores its result, so a failed request leaves the local state marked read.
                for (i in list) {
                    i.readStatus = 1
                }
                if (adapter != null) {
                    adapter!!.notifyDataSetChanged()
                }
                readAllMessage()
            }
        }

    }

    /**
     * REFRESH resets to page 1. LOADMORE asks for the page after the counter, so after the first
     * page the next load-more asks for page 2. The counter advances only when that page arrives
     * with items, so a failed request asks for the same page again.
     */
    fun getMessageData(state: RefreshState) {
        var page = 1
        if (state == RefreshState.REFRESH) {
            currPage = 1
        } else {
            page = currPage + 1
        }
        // Page size is fixed at "10", and the page number is sent as a string.
        RetrofitFactory.getFactory().createService().listMsgInboxUser(page.toString() + "", "10")
            .compose<RespMessageBean>(bindToLifecycle<RespMessageBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MessageActivityGetMessageDataObserver(this, state, this))
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Only the first skip entry is used, and each nesting level guards against a missing list,
        // element or parameters string; if any is missing, the click does nothing.
        if (list[position].listMsgSkip != null && list[position].listMsgSkip.isNotEmpty()) {
            if (list[position].listMsgSkip[0] != null) {
                if (list[position].listMsgSkip[0].parameters != null) {
                    try {
                        // Parsing into `JSONObject` and back to a string makes malformed or
                        // non-object JSON throw here, and the catch below then logs it and drops
                        // the click.
                        val extraStr = JSONObject(list[position].listMsgSkip[0].parameters)
                        val pushBean: PushBean = Gson().fromJson(extraStr.toString(), PushBean::class.java)
                        val map: MutableMap<String, String> = HashMap<String, String>()
                        map["name"] = list[position].listMsgSkip[0].title
                        map["mid"] = pushBean.lesperiodId
                        // The analytics event fires for every parsed entry, including types that
                        // the `when` below does not handle.
                        MobclickAgent.onEvent(this, "event028", map)
                        if (pushBean.type != null) {
                            // For example, parameters with type "8" open `OrderDetailActivity`
                            // with `orderId`; types other than 1, 2, 7 and 8 fall through with no
                            // action.
                            when (pushBean.type) {
                                "1" -> {
                                    getLesperiod(pushBean.lesperiodId, pushBean.skuId, false)
                                }
                                "2" -> {
                                    getLesperiod(pushBean.lesperiodId, pushBean.skuId, true)
                                }
                                "7" -> {
                                    val toIntent = Intent(this, PaySuccessAgreementActivity::class.java)
                                    toIntent.putExtra("orderId", pushBean.orderId)
                                    toIntent.putExtra("spuType", pushBean.spuType)
                                    toIntent.putExtra("fromType", "1")
                                    startActivity(toIntent)
                                }
                                "8" -> {
                                    val toIntent = Intent(this, OrderDetailActivity::class.java)
                                    toIntent.putExtra("orderId", pushBean.orderId)
                                    startActivity(toIntent)
                                }
                            }

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Both callbacks are empty, so success and failure of the read request have no visible effect.
     */
    fun readMessage(ids: String) {
        RetrofitFactory.getFactory().createService().saveMsgInboxUserByIds(ids)
            .compose<RespBaseInfo>(bindToLifecycle<RespBaseInfo>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                override fun onSuccess(t: RespBaseInfo) {

                }

                override fun onFail(e: ApiException) {

                }
            })
    }

    /**
     * Sends no ids, unlike `readMessage`; its empty callbacks mean the local rows are not
     * refreshed from the server afterwards.
     */
    fun readAllMessage() {
        RetrofitFactory.getFactory().createService().saveMsgInboxUser()
            .compose<RespBaseInfo>(bindToLifecycle<RespBaseInfo>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                override fun onSuccess(t: RespBaseInfo) {

                }

                override fun onFail(e: ApiException) {

                }
            })
    }

    /**
     * Called after the row is already removed locally; the empty `onFail` means a failed delete
     * does not restore the row.
     */
    fun deleteMessage(ids: String) {
        RetrofitFactory.getFactory().createService().deleteMsgInboxUserByIds(ids)
            .compose<RespBaseInfo>(bindToLifecycle<RespBaseInfo>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                override fun onSuccess(t: RespBaseInfo) {

                }

                override fun onFail(e: ApiException) {

                }
            })
    }

    //获取详情
    private fun getLesperiod(periodId: String, skuId: String, isPublic: Boolean) {
        // `skuId` and `isPublic` are not sent to the server; they travel to the observer together
        // with the response.
        RetrofitFactory.getFactory().createService().getLesperiod(periodId)
            .compose<RespCourseLesperiodBean>(bindToLifecycle<RespCourseLesperiodBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MessageActivityLesperiodObserver(this, skuId, isPublic, this))

    }

    fun loginToCcRoom(
        roomId: String,
        userAcount: String,
        teacherId: String,
        lesperiodId: String,
        classTitle: String,
        skuId: String
    ) {
        // The dialog is shown before the session request; nothing in this method hides it.
        if (customeDialog != null) {
            customeDialog!!.show()
        }
        RetrofitFactory.getFactory().createService().yunCreateSessionid(
            "1",
            if (App.instance.user_2 != null && App.instance.user_2!!.nickname != null) App.instance.user_2!!.nickname else "",
            App.instance.ccToken,
            "1",
            roomId
        )
            .compose<CcSessionBean>(bindToLifecycle<CcSessionBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                MessageActivityLoginToCcRoomObserver(
                    this,
                    roomId,
                    userAcount,
                    teacherId,
                    classTitle,
                    lesperiodId,
                    skuId,
                    this
                )
            )

    }

    //教室
    internal fun loginToCcLive(
        roomId: String,
        userId: String,
        viewerToken: String,
        teacherId: String,
        lesperiodId: String,
        skuId: String,
        isPublic: Boolean,
        isMiniClass: Boolean
    ) {
        if (customeDialog != null) {
            customeDialog!!.show()
        }
        val loginInfo = LoginInfo()
        loginInfo.setRoomId(roomId)
        loginInfo.setUserId(userId)
        loginInfo.setViewerName(if (App.instance.user_2 != null && App.instance.user_2!!.nickname != null) App.instance.user_2!!.nickname else "")
        loginInfo.setViewerToken(viewerToken)

        // Login runs asynchronously, and the listener receives every id and flag it needs to
        // continue after the SDK answers.
        DWLive.getInstance().startLogin(
            loginInfo, MessageActivityLoginToCcLiveListener(
                this, teacherId, roomId, userId, lesperiodId, isPublic, isMiniClass, skuId
            )
        )
    }

    //回放
    internal fun loginToCcReplay(
        userId: String,
        roomId: String,
        liveId: String,
        recordId: String,
        viewerToken: String,
        teacherId: String,
        relationId: String,
        skuId: String,
        title: String,
        isPublic: Boolean,
        examType: String
    ) {
        if (customeDialog != null) {
            customeDialog!!.show()
        }
        val replayLoginInfo = ReplayLoginInfo()
        replayLoginInfo.setUserId(userId) //用户Id
        replayLoginInfo.setRoomId(roomId) //房间Id
        replayLoginInfo.setLiveId(liveId) //直播Id
        replayLoginInfo.setRecordId(recordId) //回放Id
        replayLoginInfo.setViewerToken(viewerToken) //TOKEN 验证

        replayLoginInfo.setViewerName(if (App.instance.user_2 != null && App.instance.user_2!!.nickname != null) App.instance.user_2!!.nickname else "")
        // The listener receives the ids, title and flags that `ReplayLoginInfo` does not carry.
        DWLiveReplay.getInstance().startLogin(
            replayLoginInfo, MessageActivityLoginToCcReplayListener(
                this, teacherId, isPublic, relationId, examType, title, skuId
            )
        )
    }

    /**
     * Places a delete popup centred above the anchor. For example, an anchor at x=100 and y=500
     * with width 200, and a popup of 80×60, gives x = 100 + 100 − 40 = 160 and y = 500 − 60 = 440.
     */
    internal fun showPopWindow(v: View, model: RespMessageBean.DataBean.RecordsBean?) {
        val contentView =
            LayoutInflater.from(this).inflate(R.layout.pop_message_delete, null)

        // 创建PopupWindow对象
        val mPopWindow =
            PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        // 需要设置一下此参数，点击外边可消失，否则点击外部无反应
        mPopWindow.setBackgroundDrawable(BitmapDrawable())
        //设置点击窗口外边窗口消失
        mPopWindow.setOutsideTouchable(true)
        mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
        mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        mPopWindow.setContentView(contentView)

        //  测量要显示的布局视图的宽高
        contentView.measure(0, 0)
        val popupHeight = contentView.measuredHeight
        val popupWidth = contentView.measuredWidth

        var location = IntArray(2)
        //获得anchor在屏幕中的位置
        v.getLocationOnScreen(location)
        // A tap anywhere on the popup content deletes the row. Removal uses object equality on
        // `model`, the adapter is refreshed, and then the server delete is sent and the popup
        // closes.
        contentView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                list.remove(model)
                if (adapter != null) {
                    adapter!!.refresh(list)
                }
                deleteMessage(model?.id!!)
                mPopWindow.dismiss()
            }
        })
        mPopWindow.showAtLocation(
            v, Gravity.NO_GRAVITY,
            location[0] + v.width / 2 - popupWidth / 2,
            location[1] - popupHeight
        )
    }

    /**
     * REFRESH replaces the whole list and LOADMORE appends to it; `finishRefresh`,
     * `finishLoadMore` or `finishLoadMoreWithNoMoreData` always ends the matching spinner.
     */
    fun success(state: RefreshState, data: List<RespMessageBean.DataBean.RecordsBean>) {
        if (state == RefreshState.REFRESH) {
            refreshLayout.finishRefresh(true)
            list.clear()
            if (!data.isEmpty()) {
                list.addAll(data)
                loadingLayout.showContent()
            } else {
                loadingLayout.showEmpty()
            }
            if (adapter != null) {
                adapter!!.refresh(list)
            }
            // Scrolls to the first unread record. For example, read statuses [1, 1, 0, 0] scroll
            // to index 2, and a list with no unread record keeps the current position.
            for (i in 0 until list.size) {
                var message = list[i]
                if (message.readStatus == 0) {
                    rv_message.scrollToPosition(i)
                    break
                }
            }
        } else {
            // An empty page leaves `currPage` unchanged and tells the layout that there is no more
            // data, which stops further load-more triggers.
            if (!data.isEmpty()) {
                currPage++
                list.addAll(data)
                if (adapter != null) {
                    adapter!!.loadMore(data)
                }
                refreshLayout.finishLoadMore()
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
    }

    override fun onDestroy() {
        // The dialog is dismissed before `super.onDestroy()` so that it is not left attached to a
        // destroyed window.
        if (customeDialog != null) {
            customeDialog!!.dismiss()
        }
        super.onDestroy()
    }
}
