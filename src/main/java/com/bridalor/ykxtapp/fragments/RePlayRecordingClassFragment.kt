/*
 * Shows a grouped list of replay course records and turns lesson taps into playback. There are two
 * group shapes: chapter groups (isChapter == "1") and plain groups. Chapter groups load their
 * chapters, and then each chapter's lessons, on demand from the server. Plain groups carry their
 * lessons directly. The host activity fills the list through setList. Video lessons are handed to
 * RePlayRecordingActivity.nextVideo. The remaining lesson types log into the CC replay SDK and
 * then open RePlayActivity. The list instance is shared with the adapter, so every change is made
 * in place and followed by a notify call.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo
import com.bokecc.sdk.mobile.live.replay.pojo.Viewer
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.RePlayActivity
import com.bridalor.ykxtapp.activitys.RePlayRecordingActivity
import com.bridalor.ykxtapp.adapter.GroupLiveClassAdapter
import com.bridalor.ykxtapp.adapter.GroupLiveClassItemAdapter
import com.bridalor.ykxtapp.entity.BaseResponse
import com.bridalor.ykxtapp.entity.CourseTaskLesperiodBean
import com.bridalor.ykxtapp.entity.QualityBean
import com.bridalor.ykxtapp.entity.RespCourseItemBean
import com.bridalor.ykxtapp.entity.RespCourseItemLessonBean
import com.bridalor.ykxtapp.entity.RespCourseTaskBean
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_online_class_new.*

class RePlayRecordingClassFragment : BaseFragment(), GroupLiveClassAdapter.OnGroupLiveClassAdapterListener, GroupLiveClassItemAdapter.OnGroupLiveClassItemListener {

    // Set only by setList and forwarded to RePlayActivity as the "skuId" extra; stays empty until
    // the host calls setList.
    private var skuId: String = ""
    // The same ArrayList object is handed to GroupLiveClassAdapter in initView, so it is only ever
    // cleared and refilled, never reassigned. Reassigning it would leave the adapter drawing a
    // stale list.
    private var list = arrayListOf<RespCourseTaskBean.DataBean.RecordsBean>()
    private var groupAdapter: GroupLiveClassAdapter? = null
    // Shown while a replay login is pending; dismissed by both login callbacks and in onDestroy.
    private var customeDialog: CustomWaitDialog? = null

    override fun initImmersionBar() {
    }

    override fun getContentView(): Int {
        return R.layout.fragment_online_class_new
    }

    override fun initView() {
        customeDialog = CustomWaitDialog(activity, false)
        classRv.layoutManager = LinearLayoutManager(activity)
        stickyHl.setSticky(false)
        // The fragment is passed twice, as the group listener (clickItem) and the item listener
        // (chapterClickItem, courseClickItem).
        groupAdapter = GroupLiveClassAdapter(activity!!, list, this, this)
        groupAdapter!!.setOnHeaderClickListener(object : GroupedRecyclerViewAdapter.OnHeaderClickListener {
            override fun onHeaderClick(adapter: GroupedRecyclerViewAdapter?, holder: BaseViewHolder?, groupPosition: Int) {
                val customAdapter = adapter as GroupLiveClassAdapter
                // A chapter group requests its chapters again on every header tap and toggles only
                // once a non-empty response arrives. A failed or empty response leaves the group
                // as it was. Plain groups toggle locally without a request.
                if (list[groupPosition].isChapter != null && list[groupPosition].isChapter == "1") {
                    getItemData(list[groupPosition].id, groupPosition)
                } else {
                    if (customAdapter.isExpand(groupPosition)) {
                        customAdapter.collapseGroup(groupPosition)
                    } else {
                        customAdapter.expandGroup(groupPosition)
                    }
                }
            }

        })
        classRv.adapter = groupAdapter
    }

    override fun initListener() {
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }


    // Fills a ReplayLoginInfo from the CC ids parsed out of the playback URL, shows the wait
    // dialog and starts the SDK login. On success it opens RePlayActivity with the lesson extras
    // and finishes the host, which is cast to RePlayRecordingActivity.
    private fun loginToCcReplay(userId: String, roomId: String, liveId: String, recordId: String, viewerToken: String, teacherId: String, relationId: String, skuId: String, title: String, examType: String) {
        customeDialog?.show()
        val replayLoginInfo = ReplayLoginInfo()
        replayLoginInfo.userId = userId
        replayLoginInfo.roomId = roomId
        replayLoginInfo.liveId = liveId
        replayLoginInfo.recordId = recordId
        replayLoginInfo.viewerToken = viewerToken
        // The !! throws before the login starts if App has no user_2 loaded.
        replayLoginInfo.viewerName = App.getInstance().user_2!!.nickname
        DWLiveReplay.getInstance().startLogin(replayLoginInfo, object : DWLiveReplayLoginListener() {
            override fun onException(exception: DWLiveException) {
                // Listener callbacks are posted to the UI thread before touching the dialog. If the
                // fragment is no longer attached, the callback is skipped.
                activity?.runOnUiThread {
                    customeDialog?.dismiss()
                    // On failure the dialog closes and the trace is printed; the user sees no
                    // message.
                    exception.printStackTrace()
                }
            }

            override fun onLogin(templateInfo: TemplateInfo?, viewer: Viewer?) {
                activity?.runOnUiThread {
                    // The replay screen is started before the host is finished, so the new
                    // activity is already launched when the host closes.
                    startActivity(Intent(activity, RePlayActivity::class.java).putExtra("teacherId", teacherId).putExtra("relationId", relationId).putExtra("examType", examType).putExtra("title", title).putExtra("skuId", skuId))
                    customeDialog?.dismiss()
                    (activity as RePlayRecordingActivity).finishActivity()
                }
            }
        })
    }

    // Replaces the contents in place. If called before initView, groupAdapter is still null and no
    // notify happens, but the adapter created later receives the same, already filled list.
    fun setList(data: List<RespCourseTaskBean.DataBean.RecordsBean>, skuId: String) {
        this.list.clear()
        list.addAll(data)
        groupAdapter?.notifyDataSetChanged()
        this.skuId = skuId
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes a dialog that a pending login may still be showing, so it does not outlive the
        // fragment.
        customeDialog?.dismiss()
    }

    // Marks exactly the lessons whose id equals the argument and clears all others. For example,
    // with id "7" only lessons with id "7" end up checked, and with no match every lesson is
    // cleared. In chapter groups only the nested lessons under itemList are visited. Calling this
    // before initView throws at the !! below.
    fun setSelect(id: String) {
        for (i in 0 until list.size) {
            if (list[i].isChapter != null && list[i].isChapter == "1") {
                if (list[i].itemList != null && list[i].itemList.isNotEmpty()) {
                    for (j in 0 until list[i].itemList.size) {
                        if (list[i].itemList[j].listLesperiod != null && list[i].itemList[j].listLesperiod.isNotEmpty()) {
                            for (m in list[i].itemList[j].listLesperiod) {
                                m.isCheck = id == m.id
                            }
                        }
                    }
                }
            } else {
                if (list[i].listLesperiod != null && list[i].listLesperiod.isNotEmpty()) {
                    for (a in list[i].listLesperiod) {
                        a.isCheck = id == a.id
                    }
                }
            }
        }
        groupAdapter!!.notifyDataChanged()
    }

    private fun getItemData(courseId: String, position: Int) {
        // bindToLifecycle ties the request to the fragment's lifecycle. Work runs on the io
        // scheduler and the callback on the main thread. position is the group index at tap time
        // and is read again when the response arrives.
        RetrofitFactory.getFactory().createService().listCourseChapterByCourseId(courseId).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<BaseResponse<MutableList<RespCourseTaskBean.DataBean.ItemDataBean>>>(activity) {
            override fun onSuccess(t: BaseResponse<MutableList<RespCourseTaskBean.DataBean.ItemDataBean>>?) {
                // Only code 0 with a non-empty data list changes anything; onFail is empty, so
                // errors leave the group untouched.
                if (t != null && t.code == 0 && t.data != null && t.data.isNotEmpty()) {
                    if (list[position].itemList == null) {
                        list[position].itemList = arrayListOf()
                    }
                    // Clearing before addAll keeps repeated header taps from duplicating chapters.
                    list[position].itemList.clear()
                    list[position].itemList.addAll(t.data)
                    // The toggle runs after the refresh: the first tap expands the group, and the
                    // next tap refetches and then collapses it.
                    if (groupAdapter!!.isExpand(position)) {
                        groupAdapter!!.collapseGroup(position)
                    } else {
                        groupAdapter!!.expandGroup(position)
                    }
                }
            }

            override fun onFail(e: ApiException?) {
            }
        })
    }

    private fun getItemLessonData(fatherPosition: Int, chapterPosition: Int) {
        // The request takes the chapter id first and the parent group id second.
        RetrofitFactory.getFactory().createService().listLesperiodByCourseIdAndChapterId(list[fatherPosition].itemList[chapterPosition].id, list[fatherPosition].id).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<BaseResponse<MutableList<CourseTaskLesperiodBean>>>(activity) {
            override fun onSuccess(t: BaseResponse<MutableList<CourseTaskLesperiodBean>>?) {
                if (t != null && t.code == 0 && t.data != null && t.data.isNotEmpty()) {
                    if (list[fatherPosition].itemList[chapterPosition].listLesperiod == null) {
                        list[fatherPosition].itemList[chapterPosition].listLesperiod = arrayListOf()
                    }
                    list[fatherPosition].itemList[chapterPosition].listLesperiod.clear()
                    list[fatherPosition].itemList[chapterPosition].listLesperiod.addAll(t.data)
                    // Sets the chapter's own isExpand flag, not the group adapter's expand state.
                    // This path only ever sets it to true; no branch here collapses a chapter.
                    list[fatherPosition].itemList[chapterPosition].isExpand = true
                    groupAdapter!!.notifyDataChanged()
                }
            }

            override fun onFail(e: ApiException?) {
            }
        })
    }


    // Handles a lesson tap in a plain group, where lessons sit directly in listLesperiod. First it
    // clears the check mark on every lesson of every group, then it acts on the tapped lesson's
    // type.
    override fun clickItem(groupPosition: Int, position: Int) {
        val model = list.get(groupPosition)
        for (i in 0 until list.size) {
            if (list[i].isChapter != null && list[i].isChapter == "1") {
                if (list[i].itemList != null && list[i].itemList.isNotEmpty()) {
                    for (j in 0 until list[i].itemList.size) {
                        if (list[i].itemList[j].listLesperiod != null && list[i].itemList[j].listLesperiod.isNotEmpty()) {
                            for (m in list[i].itemList[j].listLesperiod) {
                                m.isCheck = false
                            }
                        }
                    }
                }
            } else {
                if (list[i].listLesperiod != null && list[i].listLesperiod.isNotEmpty()) {
                    for (a in list[i].listLesperiod) {
                        a.isCheck = false
                    }
                }
            }
        }
        val bean = model.listLesperiod[position]
        // Types other than 1, 4, 5 and 6 are handled only when the type is "2". For any other such
        // type the checks are cleared in the data but no refresh is issued.
        if (model.getListLesperiod().get(position).getType() != "1" && model.getListLesperiod().get(position).getType() != "5" && model.getListLesperiod().get(position).getType() != "4" && model.getListLesperiod().get(position).getType() != "6") {
            if (model.getListLesperiod().get(position).getType() == "2") {
                bean.isCheck = true
                groupAdapter?.notifyDataChanged()
                // Quality options are added in a fixed order of standard definition, high
                // definition and original, and null or empty URLs are skipped. For example, a
                // lesson with only urlVideoBd and urlVideoSource set yields two entries, 标清 then
                // 原画.
                val qualityList = arrayListOf<QualityBean>()
                if (bean.urlVideoBd != null && bean.urlVideoBd.length > 0) {
                    val qualityBean = QualityBean()
                    qualityBean.url = bean.urlVideoBd
                    qualityBean.title = "标清"
                    qualityList.add(qualityBean)
                }
                if (bean.urlVideoHd != null && bean.urlVideoHd.length > 0) {
                    val qualityBean = QualityBean()
                    qualityBean.url = bean.urlVideoHd
                    qualityBean.title = "高清"
                    qualityList.add(qualityBean)
                }
                if (bean.urlVideoSource != null && bean.urlVideoSource.length > 0) {
                    val qualityBean = QualityBean()
                    qualityBean.url = bean.urlVideoSource
                    qualityBean.title = "原画"
                    qualityList.add(qualityBean)
                }
                // With no URLs at all, the lesson stays checked but no playback is requested.
                if (qualityList.isNotEmpty()) {
                    (activity as RePlayRecordingActivity).nextVideo(bean.name, bean.id, qualityList)
                }
            }
        } else {
            // Types 1, 4, 5 and 6 branch on status. "30", and "40" without a playback URL, show
            // the replay-generating toast. "20" does nothing. Any other status shows the
            // not-started toast. Only "40" with a URL goes on to log in.
            when (bean.status) {
                "30" -> ToastUtil.showShort(activity, "回放生成中，请稍后重试")
                "20" -> {
                }
                "40" -> {
                    if (bean.urlLivePlayback != null && bean.urlLivePlayback.length > 0) {
                        val url = Uri.parse(bean.urlLivePlayback)
                        // The CC ids come from the playback URL's query string. A missing
                        // parameter becomes an empty string and is still passed to the login.
                        val userId = url.getQueryParameter("userid") ?: ""
                        val roomId = url.getQueryParameter("roomid") ?: ""
                        val liveId = url.getQueryParameter("liveid") ?: ""
                        val recordId = url.getQueryParameter("recordid") ?: ""
                        val viewerToken = App.getInstance().ccToken ?: ""
                        val teacherId = bean.teacherId ?: ""
                        val relationId = bean.id
                        val title = bean.name ?: ""
                        // Only types 1, 4, 5 and 6 reach this point, so types 1 and 5 give "1" and
                        // types 4 and 6 give "2".
                        val examType = if (bean.type == "1" || bean.type == "5") {
                            "1"
                        } else {
                            "2"
                        }
                        loginToCcReplay(userId, roomId, liveId, recordId, viewerToken, teacherId, relationId, skuId, title, examType)
                    } else {
                        ToastUtil.showShort(activity, "回放生成中，请稍后重试")
                    }
                }
                else -> ToastUtil.showShort(activity, "直播尚未开始")
            }
        }
    }

    // Every tap on a chapter refetches its lessons; no cached result is reused.
    override fun chapterClickItem(fatherPosition: Int, chapterPosition: Int) {
        getItemLessonData(fatherPosition, chapterPosition)
    }

    // Follows the same rules as clickItem but reaches the lesson through
    // itemList[chapterPosition].listLesperiod of a chapter group. Changes to the type or status
    // handling need to be made in both methods.
    override fun courseClickItem(fatherPosition: Int, chapterPosition: Int, coursePosition: Int) {
        val model = list.get(fatherPosition)
        for (i in 0 until list.size) {
            if (list[i].isChapter != null && list[i].isChapter == "1") {
                if (list[i].itemList != null && list[i].itemList.isNotEmpty()) {
                    for (j in 0 until list[i].itemList.size) {
                        if (list[i].itemList[j].listLesperiod != null && list[i].itemList[j].listLesperiod.isNotEmpty()) {
                            for (m in list[i].itemList[j].listLesperiod) {
                                m.isCheck = false
                            }
                        }
                    }
                }
            } else {
                if (list[i].listLesperiod != null && list[i].listLesperiod.isNotEmpty()) {
                    for (a in list[i].listLesperiod) {
                        a.isCheck = false
                    }
                }
            }
        }
        // coursePosition indexes the lessons loaded by getItemLessonData for this chapter.
        val bean = model.itemList[chapterPosition].listLesperiod[coursePosition]
        if (bean.type != "1" && bean.type != "5" && bean.type != "4" && bean.type != "6") {
            if (bean.type == "2") {
                bean.isCheck = true
                // The same three-quality list as in clickItem is built below, in the same order.
                groupAdapter?.notifyDataChanged()
                val qualityList = arrayListOf<QualityBean>()
                if (bean.urlVideoBd != null && bean.urlVideoBd.length > 0) {
                    val qualityBean = QualityBean()
                    qualityBean.url = bean.urlVideoBd
                    qualityBean.title = "标清"
                    qualityList.add(qualityBean)
                }
                if (bean.urlVideoHd != null && bean.urlVideoHd.length > 0) {
                    val qualityBean = QualityBean()
                    qualityBean.url = bean.urlVideoHd
                    qualityBean.title = "高清"
                    qualityList.add(qualityBean)
                }
                if (bean.urlVideoSource != null && bean.urlVideoSource.length > 0) {
                    val qualityBean = QualityBean()
                    qualityBean.url = bean.urlVideoSource
                    qualityBean.title = "原画"
                    qualityList.add(qualityBean)
                }
                if (qualityList.isNotEmpty()) {
                    (activity as RePlayRecordingActivity).nextVideo(bean.name, bean.id, qualityList)
                }
            }
        } else {
            // The status handling matches clickItem, and the login likewise carries the skuId last
            // given to setList.
            when (bean.status) {
                "30" -> ToastUtil.showShort(activity, "回放生成中，请稍后重试")
                "20" -> {
                }
                "40" -> {
                    if (bean.urlLivePlayback != null && bean.urlLivePlayback.length > 0) {
                        val url = Uri.parse(bean.urlLivePlayback)
                        val userId = url.getQueryParameter("userid") ?: ""
                        val roomId = url.getQueryParameter("roomid") ?: ""
                        val liveId = url.getQueryParameter("liveid") ?: ""
                        val recordId = url.getQueryParameter("recordid") ?: ""
                        val viewerToken = App.getInstance().ccToken ?: ""
                        val teacherId = bean.teacherId ?: ""
                        val relationId = bean.id
                        val title = bean.name ?: ""
                        val examType = if (bean.type == "1" || bean.type == "5") {
                            "1"
                        } else {
                            "2"
                        }
                        loginToCcReplay(userId, roomId, liveId, recordId, viewerToken, teacherId, relationId, skuId, title, examType)
                    } else {
                        ToastUtil.showShort(activity, "回放生成中，请稍后重试")
                    }
                }
                else -> ToastUtil.showShort(activity, "直播尚未开始")
            }
        }
    }

}
