/*
 * Lists a class's courses and lessons for offline download and records each chosen lesson as a
 * greenDAO DownLoadEntity row before handing new links to Aria. getList runs on every resume and
 * sets each lesson's down field from this user's stored rows: 0 means none, 1 means queued or
 * running, and 2 means finished. The nested adapters show this field as status text. Both a lesson
 * tap and checkAll go through queue. Rows take classTitle, imageUrl and keyVal from the last
 * setData call and stay empty before it. DownLoadProgressEvent, received while registered, flips
 * finished lessons to 2.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vellador.zhixing.com.vellador.utils.SPUtils
import com.arialyy.aria.core.Aria
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.SettingCacheActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.DownLoadEntity
import com.bridalor.ykxtapp.entity.RespDownCourseWareBean
import com.bridalor.ykxtapp.entity.RespDownCourseWareBean.DataBean
import com.bridalor.ykxtapp.entity.RespDownCourseWareBean.DataBean.ListLesperiodDocBean
import com.bridalor.ykxtapp.event.DownLoadProgressEvent
import com.bridalor.ykxtapp.greenDao.DownLoadEntityDao
import com.bridalor.ykxtapp.utils.NetUtil
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.RoundRectLayout
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.android.synthetic.main.fragment_download_class_hour.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The "课程" tab of ChooseCourseDownLoadActivity (its "课件" tab is ChooseDownCourseWareFragment,
 * which this follows): the class's courses and their lesson videos (listUserDownloadLesperiod). A
 * lesson chosen is stored with its own type (1, 2, 4, 5, 6, 10), which DownCourseFragment,
 * DownLoadCourseFragment and the offline players read, and fetched by Aria.
 */
class ChooseDownCourseFragment : BaseFragment(), AdapterView.OnItemClickListener {
    /**
     * Taken from the "skuId" argument in initView and replaced by setData; every query here
     * filters on it.
     */
    private var skuId = ""
    private var classTitle = ""
    private var imageUrl = ""
    /**
     * classTitle, imageUrl and keyVal are only copied onto stored rows.
     */
    private var keyVal = ""
    private var adapter: BaseRecyclerAdapter<DataBean>? = null
    /**
     * The outer adapter is built on this same list; getList clears and refills it in place.
     */
    private var list = ArrayList<DataBean>()
    override fun initImmersionBar() {}

    /**
     * This is a member, not a companion function, so it needs an existing instance; it returns a
     * new fragment whose only argument is skuId.
     */
    fun newInstance(skuId: String): ChooseDownCourseFragment {
        val fragment = ChooseDownCourseFragment()
        val bundle = Bundle()
        bundle.putString("skuId", skuId)
        fragment.arguments = bundle
        return fragment
    }

    override fun getContentView(): Int = R.layout.fragment_download_class_hour

    override fun initView() {
        // Unregistered only in onDestroy, so events still arrive after the view is destroyed.
        EventBus.getDefault().register(this)
        skuId = arguments?.getString("skuId") ?: ""
        downRv!!.layoutManager = LinearLayoutManager(activity)
        // One row per course; a tap opens it (onItemClick) and shows its lessons.
        adapter = object : BaseRecyclerAdapter<DataBean>(list, R.layout.item_choose_download_course_hour, this@ChooseDownCourseFragment) {
            override fun onBindViewHolder(holder: SmartViewHolder?, data: DataBean?, position: Int) {
                (holder?.findViewById(R.id.cardView) as RoundRectLayout).setCornerRadius(5)
                (holder.findViewById(R.id.titleIv) as ImageView).setImageResource(if (data!!.isCheck) R.drawable.icon_live_class_check else R.drawable.icon_live_class_uncheck)
                // A course's isCheck decides whether its lesson list shows; onItemClick toggles
                // it.
                holder.findViewById(R.id.courseRv)!!.visibility = if (data.isCheck) View.VISIBLE else View.GONE
                (holder.findViewById(R.id.examTypeIv) as ImageView).visibility = View.GONE
                holder.text(R.id.nameTv, data.name ?: "")
                val recyclerView = holder.findViewById(R.id.courseRv) as RecyclerView
                // Turning off nested scrolling lets the outer list handle scrolling.
                recyclerView.isNestedScrollingEnabled = false
                recyclerView.layoutManager = LinearLayoutManager(activity)
                // The inner adapter is rebuilt on every bind, so each course row reflects the
                // current lessons and down values.
                recyclerView.adapter = object : BaseRecyclerAdapter<ListLesperiodDocBean?>(data.listLesperiodDoc ?: ArrayList(), R.layout.item_choose_download_course_hour_lesson, AdapterView.OnItemClickListener { _, _, lessonPos, _ ->
                    // the same gates as the courseware tab: mobile data, then five lessons of this class waiting or paused
                    if (NetUtil.getNetWorkState(activity) == 0 && !SPUtils.getBooleanPreference(activity!!, "jswApp", "cache4G", false)) {
                        showWifiPop()
                        return@OnItemClickListener
                    }
                    // States 0, 1 and 2 are unfinished rows, and rows of type 3 are not counted.
                    // For example, four queued rows plus one paused row already block the next
                    // tap.
                    val downList = App.instance.daoSession?.downLoadEntityDao?.queryBuilder()?.whereOr(DownLoadEntityDao.Properties.State.eq(0),
                            DownLoadEntityDao.Properties.State.eq(1), DownLoadEntityDao.Properties.State.eq(2))?.where(DownLoadEntityDao.Properties.Type.notEq(3),
                            DownLoadEntityDao.Properties.SkuId.eq(skuId), DownLoadEntityDao.Properties.UserId.eq(App.instance.user_2?.id))?.build()?.list()
                    if (downList != null && downList.size >= 5) {
                        ToastUtil.showShort(activity, "最多添加5个下载项")
                        return@OnItemClickListener
                    }
                    // Read from data.listLesperiodDoc directly; when that is null the adapter got
                    // an empty list, so no lesson row exists to tap.
                    val lessonBean = data.listLesperiodDoc[lessonPos]
                    MobclickAgent.onEvent(activity, "event166", hashMapOf("skuid" to skuId, "courseId" to data.id, "lesperiod" to lessonBean.id))
                    // Only a lesson with no stored row is queued; tapping a queued or finished
                    // lesson just rebinds it.
                    if (lessonBean.down == 0) {
                        queue(data, lessonBean)
                    }
                    // Rebinding shows the status text that queue set: 缓存中 for a new fetch and 已缓存
                    // for a shared file.
                    recyclerView.adapter!!.notifyItemChanged(lessonPos)
                }) {
                    override fun onBindViewHolder(holder: SmartViewHolder?, lesson: ListLesperiodDocBean?, position: Int) {
                        holder!!.text(R.id.nameTv, lesson!!.name ?: "")
                        (holder.findViewById(R.id.movieIv) as ImageView).setImageResource(R.drawable.icon_class_state_video)
                        holder.text(R.id.statusTv, when (lesson.down) { 2 -> "已缓存"; 1 -> "缓存中"; else -> "" })
                    }
                }
            }
        }
        downRv!!.adapter = adapter
        loadingLayout!!.showContent()
    }

    override fun initListener() {}
    override fun initData() {}
    override fun onClick(v: View) {}

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // The lesson list's visibility follows this flag in onBindViewHolder.
        list[position].isCheck = !list[position].isCheck
        adapter!!.notifyItemChanged(position)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume so rows queued or finished while the screen was hidden show
        // their current state.
        getList()
    }

    /** The courses and lessons, each lesson marked from this user's rows of the class: finished 2, else 1. */
    private fun getList() {
        RetrofitFactory.getFactory().createService().listUserDownloadLesperiod(skuId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespDownCourseWareBean?>(activity) {
                    override fun onSuccess(t: RespDownCourseWareBean?) {
                        // A failed or empty reply shows the empty view, but the adapter is still
                        // refreshed with the list and its previous contents.
                        if (t != null && t.code == 0 && t.data != null && t.data.isNotEmpty()) {
                            list.clear()
                            // Clearing the session drops greenDAO's cached entities, so the query
                            // reads the rows as they are now stored.
                            App.instance.daoSession!!.clear()
                            val downList = App.instance.daoSession!!.downLoadEntityDao.queryBuilder().where(DownLoadEntityDao.Properties.SkuId.eq(skuId),
                                    DownLoadEntityDao.Properties.Type.notEq(3), DownLoadEntityDao.Properties.UserId.eq(App.instance.user_2?.id)).build().list()
                            for (dataBean in t.data) for (lessonBean in dataBean.listLesperiodDoc ?: emptyList()) {
                                // A row matches by course id and lesson id. State 3 gives down 2
                                // and any other state gives 1. A lesson with no row keeps the down
                                // value from the reply.
                                downList.firstOrNull { it.courseId == dataBean.id && it.lesperiod == lessonBean.id }?.let { lessonBean.down = if (it.state == 3) 2 else 1 }
                            }
                            list.addAll(t.data)
                            loadingLayout!!.showContent()
                        } else {
                            loadingLayout!!.showEmpty()
                        }
                        adapter?.refresh(list)
                    }

                    override fun onFail(e: ApiException?) {}
                })
    }

    /**
     * Stores the lesson for this user and class and has Aria fetch it; a video another row already
     * holds (same link) is not fetched again, its file is shared. A link that is no URL is refused.
     */
    private fun queue(dataBean: DataBean, lessonBean: ListLesperiodDocBean) {
        // A null link becomes empty and fails the scheme check below.
        val url = lessonBean.url ?: ""
        // Only the prefix is checked; for example, a link starting with "https" passes because it
        // starts with "http".
        if (!(url.startsWith("http") || url.startsWith("ftp") || url.startsWith("rtsp") || url.startsWith("mms"))) {
            // queue can run on the executor thread from checkAll, so the toast is posted to the UI
            // thread.
            activity?.runOnUiThread { ToastUtil.showShort(activity, "下载链接错误") }
            return
        }
        App.instance.daoSession!!.clear()
        // The lookup matches on URL alone, whatever the user or class. The first row found
        // supplies the state, progress, size and path.
        val same = App.instance.daoSession!!.downLoadEntityDao.queryBuilder().where(DownLoadEntityDao.Properties.DownloadUrl.eq(url)).build().list().firstOrNull()
        val downBean = DownLoadEntity()
        downBean.classTitle = classTitle
        downBean.skuId = skuId
        downBean.keyVal = keyVal
        downBean.imageUrl = imageUrl
        downBean.courseTitle = dataBean.name
        downBean.courseId = dataBean.id
        downBean.examType = dataBean.examType
        downBean.lesperiod = lessonBean.id
        downBean.lesperiodName = lessonBean.name
        downBean.type = lessonBean.type
        downBean.userId = App.instance.user_2!!.id
        downBean.downloadUrl = url
        // Copying the state and path points the new row at the same file and progress instead of
        // starting another fetch.
        downBean.state = same?.state ?: 0
        downBean.downLocation = same?.downLocation ?: 0
        downBean.fileSize = same?.fileSize ?: 0
        // The file name is the current milliseconds, then the lesson id, then the URL's text from
        // its last dot. For example, lesson "7" at 1700000000000 with a URL ending v.mp4 gives
        // 17000000000007.mp4.
        downBean.filePath = same?.filePath ?: File(ToolUtils.getDir(activity), System.currentTimeMillis().toString() + lessonBean.id + url.substring(url.lastIndexOf("."))).absolutePath
        App.instance.daoSession!!.downLoadEntityDao.insert(downBean)
        // A shared file marks the lesson 2 at once, whatever the state of the row it shares; a new
        // fetch marks it 1.
        lessonBean.down = if (same != null) 2 else 1
        if (same == null) {
            // Aria gets the same path just stored in the row.
            activity?.runOnUiThread { Aria.download(this).load(url).setFilePath(downBean.filePath).create() }
        }
    }

    /** "全选" on this tab: every lesson of the class not yet stored, on App's single-thread executor. */
    fun checkAll(classTitle: String, imageUrl: String, skuId: String, keyVal: String) {
        // setData runs first so every row queued below carries these class fields.
        setData(classTitle, imageUrl, skuId, keyVal)
        if (NetUtil.getNetWorkState(activity) == 0 && !SPUtils.getBooleanPreference(activity!!, "jswApp", "cache4G", false)) {
            showWifiPop()
            return
        }
        // The database work runs off the main thread, and the handler brings the refresh back to
        // the thread that owns the views.
        App.instance.singleThreadExecutor!!.execute {
            for (dataBean in list) for (lessonBean in dataBean.listLesperiodDoc ?: emptyList()) {
                // Lessons already queued or finished are skipped, so repeating 全选 adds nothing
                // new.
                if (lessonBean.down == 0) queue(dataBean, lessonBean)
            }
            // handleMessage repeats this activity check because the activity can finish between
            // posting and handling.
            if (activity != null && !activity!!.isFinishing) handler.sendEmptyMessage(1)
        }
    }

    /**
     * A Handler built without a looper binds to the thread that constructs the fragment, and
     * notifyDataSetChanged must run on the main thread.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1 && activity != null && !activity!!.isFinishing) adapter?.notifyDataSetChanged()
        }
    }

    fun setData(classTitle: String, imageUrl: String, skuId: String, keyVal: String) {
        this.classTitle = classTitle
        this.imageUrl = imageUrl
        this.skuId = skuId
        this.keyVal = keyVal
    }

    private var wifiWindow: ChooseNormalWindow? = null
    fun showWifiPop() {
        // Either button dismisses the window; only rightTv also opens SettingCacheActivity.
        wifiWindow = ChooseNormalWindow(activity, "当前设置禁止2G/3G/4G网络下载", "取消", ContextCompat.getColor(activity!!, R.color.color_666666),
                "更改设置", ContextCompat.getColor(activity!!, R.color.color_FF4E00), false, View.OnClickListener { v ->
            if (v!!.id == R.id.rightTv) startActivity(Intent(activity, SettingCacheActivity::class.java))
            wifiWindow?.dismiss()
        })
        // Anchored on allLl, so it needs the view to exist.
        wifiWindow?.showAtLocation(allLl, Gravity.CENTER, 0, 0)
    }

    /** A lesson finished anywhere shows as downloaded here. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownLoadProgressEvent(event: DownLoadProgressEvent) {
        // Only finished rows (state 3) change anything. Lessons match by lesson id alone, across
        // every course in the list.
        if (event.entity != null && event.entity.state == 3) {
            for (dataBean in list) for (lessonBean in dataBean.listLesperiodDoc ?: emptyList()) {
                if (lessonBean.id == event.entity.lesperiod) lessonBean.down = 2
            }
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        // Dismissed here so the window does not stay open after its fragment is destroyed.
        if (wifiWindow?.isShowing == true) wifiWindow!!.dismiss()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
