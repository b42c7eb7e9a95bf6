/*
 * Lists the downloadable lesson documents of one course SKU and lets the user queue them for
 * offline caching, one at a time or all at once. On each onResume it fetches the course list from
 * the server and merges it with the local greenDAO download records. The merge sets each lesson's
 * down flag: 0 none, 1 caching, 2 cached. Courses show as expandable rows in an outer
 * RecyclerView, each with a nested lesson list; queuing a lesson either copies an existing local
 * record with the same URL or inserts a new record and starts an Aria download. checkAll does the
 * same for every lesson on a background executor, and EventBus progress events flip lessons to
 * cached. setData or checkAll should supply the title, image and key values before lessons are
 * tapped, because every new record copies them.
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
import com.bridalor.ykxtapp.Glide.GlideImageLoader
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
 * Acts as the click listener for the outer course rows, so tapping a course reaches onItemClick
 * below.
 */
class ChooseDownCourseWareFragment : BaseFragment(), AdapterView.OnItemClickListener {
    /**
     * Starts empty; initView fills it from the "skuId" argument, and setData or checkAll can
     * overwrite it. It filters both the server request and the local download queries.
     */
    private var skuId = ""
    private var classTitle = ""
    private var imageUrl = ""
    /**
     * Copied into every DownLoadEntity this fragment inserts; nothing else here reads it.
     */
    private var keyVal = ""
    override fun initImmersionBar() {}
    /**
     * Builds a new fragment with the SKU in the arguments bundle under "skuId", which initView
     * reads back.
     */
    fun newInstance(skuId: String): ChooseDownCourseWareFragment {
        val chooseDownCourseFragment = ChooseDownCourseWareFragment()
        val bundle = Bundle()
        bundle.putString("skuId", skuId)
        chooseDownCourseFragment.arguments = bundle
        return chooseDownCourseFragment
    }

    override fun getContentView(): Int =
        R.layout.fragment_download_class_hour

    /**
     * Runs before any data arrives: registers for download events, reads the SKU, and builds the
     * outer adapter over the shared list, which getList fills later.
     */
    override fun initView() {
        // Paired with the unregister in onDestroy; without it onDownLoadProgressEvent never fires.
        EventBus.getDefault().register(this)
        if (arguments != null && arguments!!.get("skuId") != null) {
            skuId = arguments!!["skuId"] as String
        }
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.isSmoothScrollbarEnabled = true
        linearLayoutManager.isAutoMeasureEnabled = true
        downRv!!.layoutManager = linearLayoutManager
        downRv!!.setHasFixedSize(true)
        // The outer adapter binds one row per course in list and reports row taps to this
        // fragment. Each bind builds a fresh inner adapter for that course's lessons.
        adapter = object : BaseRecyclerAdapter<DataBean>(list, R.layout.item_choose_download_course_hour, this@ChooseDownCourseWareFragment) {
            override fun onBindViewHolder(holder: SmartViewHolder?, data: DataBean?, position: Int) {
                val cardView = holder?.findViewById(R.id.cardView) as RoundRectLayout
                cardView.setCornerRadius(5)
                // isCheck is the expanded flag flipped in onItemClick: checked rows show the check
                // icon and the lesson list, unchecked rows hide the list.
                if (data!!.isCheck) {
                    (holder?.findViewById(R.id.titleIv) as ImageView).setImageResource(R.drawable.icon_live_class_check)
                    holder?.findViewById(R.id.courseRv)!!.visibility = View.VISIBLE
                } else {
                    (holder?.findViewById(R.id.titleIv) as ImageView).setImageResource(R.drawable.icon_live_class_uncheck)
                    holder?.findViewById(R.id.courseRv)!!.visibility = View.GONE
                }
                (holder?.findViewById(R.id.examTypeIv) as ImageView).visibility = View.GONE
                holder?.text(R.id.nameTv, if (data.name == null) "" else data.name)
                // Courses with lessons get a nested list; courses without get a null adapter, so a
                // recycled view does not keep another course's lessons.
                if (data.listLesperiodDoc != null && !data.listLesperiodDoc.isEmpty()) {
                    // Inner adapter over this course's lessons. Its click listener queues the
                    // tapped lesson, and there position is the lesson index inside this course.
                    val itemAdapter = object : BaseRecyclerAdapter<ListLesperiodDocBean?>(data.listLesperiodDoc, R.layout.item_choose_download_course_hour_lesson, object : AdapterView.OnItemClickListener {
                        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                            // Network gate: when getNetWorkState returns 0 and the cache4G
                            // preference in "jswApp" is false (its default), the popup is shown
                            // and nothing is queued. checkAll opens with the same gate.
                            if (NetUtil.getNetWorkState(activity) == 0) {
                                if (!SPUtils.getBooleanPreference(activity!!, "jswApp", "cache4G", false)) {
                                    showWifiPop()
                                    return
                                }
                            }
                            // Counts this user's records for this SKU with type 3 and state 0, 1
                            // or 2. For example, five such records already present block the tap
                            // with a toast saying at most five items can be added.
                            val downList = App.instance!!.daoSession?.downLoadEntityDao?.queryBuilder()?.whereOr(DownLoadEntityDao.Properties.State.eq(0),
                                    DownLoadEntityDao.Properties.State.eq(1), DownLoadEntityDao.Properties.State.eq(2))?.where(DownLoadEntityDao.Properties.Type.eq(3),
                                    DownLoadEntityDao.Properties.SkuId.eq(skuId), DownLoadEntityDao.Properties.UserId.eq(App.instance!!.user_2?.id))?.build()?.list()
                            if (downList != null && downList.size >= 5) {
                                ToastUtil.showShort(activity, "最多添加5个下载项")
                                return
                            }
                            // Queues the tapped lesson only when its down flag is 0; lessons
                            // already caching or cached reach the row refresh unchanged.
                            run {
                                if (data.listLesperiodDoc != null && !data.listLesperiodDoc.isEmpty()) {
                                    val lessonBean = data.listLesperiodDoc[position]
                                    val map = HashMap<String?, String?>()
                                    map["skuid"] = skuId
                                    map["courseId"] = data.id
                                    map["lesperiod"] = lessonBean.id
                                    // Logs Umeng analytics event "event167" with the SKU, course
                                    // id and lesson id for each tap that passes the gate and the
                                    // limit, even if the lesson is already queued.
                                    MobclickAgent.onEvent(activity, "event167", map)
                                    if (lessonBean.down == 0) {
                                        // Clearing the greenDAO session cache makes the next query
                                        // read rows from the database instead of returning cached
                                        // entity objects with stale fields.
                                        App.instance!!.daoSession!!.clear()
                                        // Looks for any existing record with the same download
                                        // URL, regardless of user, SKU or type, so a file already
                                        // fetched for another record can be reused.
                                        val localList = App.instance!!.daoSession!!.downLoadEntityDao.queryBuilder().where(
                                                DownLoadEntityDao.Properties.DownloadUrl.eq(lessonBean.url)).build().list()
                                        // Reuse branch: the new record for this lesson copies URL,
                                        // state, location, size, exam type and file path from the
                                        // first match. Both records then point at the same file,
                                        // and no download is started.
                                        if (localList != null && !localList.isEmpty() && localList[0] != null) {
                                            val downBean = DownLoadEntity()
                                            downBean.classTitle = classTitle
                                            downBean.skuId = skuId
                                            downBean.keyVal = keyVal
                                            downBean.downloadUrl = localList[0].downloadUrl
                                            downBean.state = localList[0].state
                                            downBean.downLocation = localList[0].downLocation
                                            downBean.fileSize = localList[0].fileSize
                                            downBean.type = 3
                                            downBean.examType = localList[0].examType
                                            downBean.userId = App.instance!!.user_2!!.id
                                            downBean.lesperiod = lessonBean.id
                                            downBean.lesperiodName = lessonBean.name
                                            downBean.imageUrl = imageUrl
                                            downBean.courseTitle = data.name
                                            downBean.courseId = data.id
                                            downBean.filePath = localList[0].filePath
                                            // Accepts only URLs beginning with https, http, ftp,
                                            // rtsp or mms. Anything else, null included, resets
                                            // the flag to 0 and shows a bad-link toast without
                                            // inserting a record.
                                            if (downBean.downloadUrl != null && (downBean.downloadUrl.startsWith("https") || downBean.downloadUrl.startsWith("http")
                                                            || downBean.downloadUrl.startsWith("ftp") || downBean.downloadUrl.startsWith("rtsp") || downBean.downloadUrl.startsWith("mms"))) {
                                                App.instance!!.daoSession!!.downLoadEntityDao.insert(downBean)
                                                // Marked cached (2) at once, since the file comes
                                                // from the existing record.
                                                data.listLesperiodDoc[position].down = 2
                                            } else {
                                                data.listLesperiodDoc[position].down = 0
                                                ToastUtil.showShort(activity, "下载链接错误")
                                            }
                                        } else {
                                            // New-download branch: a fresh record starts at state
                                            // 0, location 0 and size 0, and takes its exam type
                                            // from the course.
                                            val downBean = DownLoadEntity()
                                            downBean.classTitle = classTitle
                                            downBean.skuId = skuId
                                            downBean.keyVal = keyVal
                                            // The stored URL has one host prefix swapped for
                                            // another, while Aria below is handed the unmodified
                                            // lessonBean.url.
                                            downBean.downloadUrl = lessonBean.url.replace("https://vod-origin.example",
                                                    "http://media-mirror.example")
                                            downBean.state = 0
                                            downBean.downLocation = 0
                                            downBean.fileSize = 0
                                            downBean.type = 3
                                            downBean.examType = data.examType
                                            downBean.userId = App.instance!!.user_2!!.id
                                            downBean.lesperiod = lessonBean.id
                                            downBean.lesperiodName = lessonBean.name
                                            downBean.imageUrl = imageUrl
                                            downBean.courseTitle = data.name
                                            downBean.courseId = data.id
                                            if (downBean.downloadUrl != null && (downBean.downloadUrl.startsWith("https") || downBean.downloadUrl.startsWith("http")
                                                            || downBean.downloadUrl.startsWith("ftp") || downBean.downloadUrl.startsWith("rtsp") || downBean.downloadUrl.startsWith("mms"))) {
                                                // The file goes in ToolUtils.getDir(activity), named
                                                // by the current time in milliseconds plus the URL's
                                                // extension. For example, time 123456 and a URL
                                                // ending "/a.pdf" give "123456.pdf".
                                                downBean.filePath = File(ToolUtils.getDir(activity), System.currentTimeMillis().toString() + lessonBean.url.substring(lessonBean.url.lastIndexOf("."), lessonBean.url.length)).absolutePath
                                                App.instance!!.daoSession!!.downLoadEntityDao.insert(downBean)
                                                // Registers the task with Aria under this fragment.
                                                // The fragment learns of completion only through
                                                // onDownLoadProgressEvent.
                                                Aria.download(this@ChooseDownCourseWareFragment)
                                                        .load(lessonBean.url)
                                                        .setFilePath(downBean.filePath)
                                                        .create()
                                                // Marks the lesson as caching (1) until a completion
                                                // event or the next getList sets it to 2.
                                                data.listLesperiodDoc[position].down = 1
                                            } else {
                                                data.listLesperiodDoc[position].down = 0
                                                ToastUtil.showShort(activity, "下载链接错误")
                                            }
                                        }
                                    }
                                }
                            }
                            (holder?.findViewById(R.id.courseRv) as RecyclerView).adapter!!.notifyItemChanged(position)
                        }
                    }) {
                        // Binds a lesson row: the name (blank if null) and a fixed file icon
                        // loaded through Glide. The status text follows down: 2 gives the cached
                        // label, 1 the caching label, and any other value an empty string.
                        override fun onBindViewHolder(holder: SmartViewHolder?, data: ListLesperiodDocBean?, position: Int) {
                            if (holder != null) {
                                holder.text(R.id.nameTv, if (data!!.name == null) "" else data.name)
                            }
                            GlideImageLoader().displayImageView(activity, R.drawable.icon_down_file, holder?.findViewById(R.id.movieIv) as ImageView)
                            if (data!!.down == 2) {
                                holder?.text(R.id.statusTv, "已缓存")
                            } else if (data.down == 1) {
                                holder?.text(R.id.statusTv, "缓存中")
                            } else {
                                holder?.text(R.id.statusTv, "")
                            }
                        }
                    }
                    // The nested list has nested scrolling turned off, so the outer downRv does
                    // all the scrolling.
                    val linearLayoutManager = LinearLayoutManager(activity)
                    linearLayoutManager.isSmoothScrollbarEnabled = true
                    linearLayoutManager.isAutoMeasureEnabled = true
                    val recyclerView = holder?.findViewById(R.id.courseRv) as RecyclerView
                    recyclerView.isNestedScrollingEnabled = false
                    recyclerView.layoutManager = linearLayoutManager
                    recyclerView.setHasFixedSize(true)
                    recyclerView.adapter = itemAdapter
                } else {
                    (holder?.findViewById(R.id.courseRv) as RecyclerView).adapter = null
                }
            }
        }
        downRv!!.adapter = adapter
        // Content is shown at once with the empty list; getList switches to empty or content after
        // the response.
        loadingLayout!!.showContent()
    }

    override fun initListener() {}
    override fun initData() {}

    override fun onClick(v: View) {}

    // Toggles whether the tapped course is expanded
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // Relies on list and the adapter rows sharing the same order, because the adapter was
        // built over this very list.
        list[position].isCheck = !list[position].isCheck
        adapter!!.notifyItemChanged(position)
    }

    /**
     * Refetches on every resume, so statuses changed while the fragment was away are merged again.
     */
    override fun onResume() {
        super.onResume()
        getList()
    }

    /**
     * Fetches the SKU's courses on the io scheduler and handles the result on the main thread. The
     * call is composed with bindToLifecycle from the base class.
     */
    private fun getList() {
        RetrofitFactory.getFactory().createService().listUserDownloadLesperiodDoc(skuId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespDownCourseWareBean?>(activity) {
                    override fun onSuccess(respDownCourseWareBean: RespDownCourseWareBean?) {
                        // Only a non-null response with code 0 and a non-empty data list replaces
                        // the list. Any other response shows the empty layout and leaves the
                        // previous list in place.
                        if (respDownCourseWareBean != null && respDownCourseWareBean.code == 0 && respDownCourseWareBean.data != null && !respDownCourseWareBean.data.isEmpty()) {
                            // Cleared in place instead of reassigned, because the outer adapter
                            // was constructed over this same object.
                            list.clear()
                            App.instance!!.daoSession!!.clear()
                            // Loads all of this user's local records for the SKU, of any type and
                            // state, after clearing the session cache so the rows are fresh.
                            val downList = App.instance!!.daoSession!!.downLoadEntityDao.queryBuilder().where(DownLoadEntityDao.Properties.SkuId.eq(skuId),
                                    DownLoadEntityDao.Properties.UserId.eq(App.instance!!.user_2?.id)).build().list()
                            if (downList != null && !downList.isEmpty()) {
                                // Merge: for each course and each local record with that course
                                // id, the lesson whose id equals the record's lesperiod gets down
                                // 2 when the record state is 3, and 1 otherwise. For example, a
                                // record with state 1 for lesson 7 shows lesson 7 as caching.
                                // Lessons without a record keep whatever down value the parsed
                                // bean holds.
                                for (dataBean in respDownCourseWareBean.data) {
                                    for (downLoadEntity in downList) {
                                        if (dataBean.id == downLoadEntity.courseId) {
                                            if (dataBean.listLesperiodDoc != null) {
                                                for (lessonBean in dataBean.listLesperiodDoc) {
                                                    if (downLoadEntity.lesperiod == lessonBean.id) {
                                                        if (downLoadEntity.state == 3) {
                                                            lessonBean.down = 2
                                                        } else {
                                                            lessonBean.down = 1
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Added after the merge, so the adapter sees the flags already set.
                            list.addAll(respDownCourseWareBean.data)
                            loadingLayout!!.showContent()
                        } else {
                            loadingLayout!!.showEmpty()
                        }
                        // refresh runs on both branches, so an unusable response still redraws the
                        // previously held list.
                        if (adapter != null) {
                            adapter!!.refresh(list)
                        }
                    }

                    // Failures change nothing on screen; the list and layout stay as they were.
                    override fun onFail(e: ApiException?) {}
                })
    }

    /**
     * Outer adapter, null until initView runs; getList, the handler and the event handler all
     * check it before use.
     */
    private var adapter: BaseRecyclerAdapter<DataBean>? = null
    /**
     * Shared course list: filled by getList, read by the outer adapter, and walked by checkAll and
     * onDownLoadProgressEvent. The lesson beans inside it carry the down flags.
     */
    private var list = ArrayList<DataBean>()
    /**
     * Stores the four values copied into each record, passes the same network gate as a single
     * tap, and then queues every lesson whose flag is 0 across all courses.
     */
    fun checkAll(classTitle: String, imageUrl: String, skuId: String, keyVal: String) {
        this.classTitle = classTitle
        this.imageUrl = imageUrl
        this.skuId = skuId
        this.keyVal = keyVal
        if (NetUtil.getNetWorkState(activity) == 0) {
            if (!SPUtils.getBooleanPreference(activity!!, "jswApp", "cache4G", false)) {
                showWifiPop()
                return
            }
        }
        if (list != null) {
            // Shallow copy: a getList that clears list mid-run cannot disturb the iteration. The
            // lesson beans are shared, though, so flags set here appear in the visible list.
            val snapshot = ArrayList(list)
            // Runs on the app's single-thread executor, so database queries and inserts stay off
            // the main thread and successive checkAll calls run one after another.
            App.instance!!.singleThreadExecutor!!.execute(Runnable {
                for (dataBean in snapshot) {
                    if (dataBean.listLesperiodDoc != null && !dataBean.listLesperiodDoc.isEmpty()) {
                        for (lessonBean in dataBean.listLesperiodDoc) {
                            // Same decision as a single tap: reuse a record with the same URL, or
                            // else insert a new one and start a download. Lessons at 1 or 2 are
                            // skipped.
                            if (lessonBean.down == 0) {
                                App.instance!!.daoSession!!.clear()
                                val localList = App.instance!!.daoSession!!.downLoadEntityDao.queryBuilder().where(
                                        DownLoadEntityDao.Properties.DownloadUrl.eq(lessonBean.url)).build().list()
                                if (localList != null && !localList.isEmpty() && localList[0] != null) {
                                    val downBean = DownLoadEntity()
                                    downBean.classTitle = classTitle
                                    downBean.skuId = skuId
                                    downBean.keyVal = keyVal
                                    downBean.downloadUrl = localList[0].downloadUrl
                                    downBean.state = localList[0].state
                                    downBean.downLocation = localList[0].downLocation
                                    downBean.fileSize = localList[0].fileSize
                                    downBean.examType = localList[0].examType
                                    downBean.type = 3
                                    downBean.userId = App.instance!!.user_2!!.id
                                    downBean.lesperiod = lessonBean.id
                                    downBean.lesperiodName = lessonBean.name
                                    downBean.imageUrl = imageUrl
                                    downBean.courseTitle = dataBean.name
                                    downBean.courseId = dataBean.id
                                    downBean.filePath = localList[0].filePath
                                    if (downBean.downloadUrl != null && (downBean.downloadUrl.startsWith("https") || downBean.downloadUrl.startsWith("http")
                                                    || downBean.downloadUrl.startsWith("ftp") || downBean.downloadUrl.startsWith("rtsp") || downBean.downloadUrl.startsWith("mms"))) {
                                        App.instance!!.daoSession!!.downLoadEntityDao.insert(downBean)
                                        lessonBean.down = 2
                                    } else {
                                        lessonBean.down = 0
                                        ToastUtil.showShort(activity, "下载链接错误")
                                    }
                                } else {
                                    val downBean = DownLoadEntity()
                                    downBean.classTitle = classTitle
                                    downBean.skuId = skuId
                                    downBean.keyVal = keyVal
                                    downBean.downloadUrl = lessonBean.url.replace("https://vod-origin.example", "http://media-mirror.example")
                                    downBean.state = 0
                                    downBean.downLocation = 0
                                    downBean.fileSize = 0
                                    downBean.type = 3
                                    downBean.userId = App.instance!!.user_2!!.id
                                    downBean.lesperiod = lessonBean.id
                                    downBean.examType = dataBean.examType
                                    downBean.lesperiodName = lessonBean.name
                                    downBean.imageUrl = imageUrl
                                    downBean.courseTitle = dataBean.name
                                    downBean.courseId = dataBean.id
                                    if (downBean.downloadUrl != null && (downBean.downloadUrl.startsWith("https") || downBean.downloadUrl.startsWith("http")
                                                    || downBean.downloadUrl.startsWith("ftp") || downBean.downloadUrl.startsWith("rtsp") || downBean.downloadUrl.startsWith("mms"))) {
                                        // This file name also includes the lesson id. For example,
                                        // time 123456, lesson id 42 and a URL ending ".mp4" give
                                        // "12345642.mp4".
                                        downBean.filePath = File(ToolUtils.getDir(activity), System.currentTimeMillis().toString() + lessonBean.id + lessonBean.url.substring(lessonBean.url.lastIndexOf("."), lessonBean.url.length)).absolutePath
                                        App.instance!!.daoSession!!.downLoadEntityDao.insert(downBean)
                                        // Aria's create is posted through handler, so it runs on
                                        // the handler's looper thread instead of on the executor.
                                        // The record is already inserted by then.
                                        handler.post {
                                            Aria.download(this@ChooseDownCourseWareFragment)
                                                    .load(lessonBean.url)
                                                    .setFilePath(downBean.filePath)
                                                    .create()
                                        }
                                        // The flag is set to 1 immediately, before the posted
                                        // create runs.
                                        lessonBean.down = 1
                                    } else {
                                        lessonBean.down = 0
                                        ToastUtil.showShort(activity, "下载链接错误")
                                    }
                                }
                            }
                        }
                    }
                }
                // After the loop, message 1 asks the handler to redraw the whole list. The message
                // is skipped if the activity is gone or finishing.
                if (activity != null && !activity!!.isFinishing) {
                    handler.sendEmptyMessage(1)
                }
            })
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * constructs the fragment. It both runs the posted Aria calls and handles message 1.
     */
    private var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Message 1 is the only one handled. It repaints every row after checkAll, guarded
            // against a finishing activity and an adapter that is not yet built.
            if (msg.what == 1) {
                if (activity != null && !activity!!.isFinishing) {
                    if (adapter != null) {
                        adapter!!.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Stores the values copied into new records without queuing anything. A skuId set here
     * replaces the argument value and is used by the next getList.
     */
    fun setData(classTitle: String, imageUrl: String, skuId: String, keyVal: String) {
        this.classTitle = classTitle
        this.imageUrl = imageUrl
        this.skuId = skuId
        this.keyVal = keyVal
    }

    /**
     * Kept in a field so the click listener and onDestroy can dismiss the popup.
     */
    private var wifiWindow: ChooseNormalWindow? = null
    /**
     * Shows a centered popup saying mobile-network downloads are disabled. The left button only
     * dismisses it; the right one opens SettingCacheActivity and then dismisses. Every call builds
     * a new window.
     */
    fun showWifiPop() {
        wifiWindow = ChooseNormalWindow(activity, "当前设置禁止2G/3G/4G网络下载", "取消", ContextCompat.getColor(activity!!, R.color.color_666666),
                "更改设置", ContextCompat.getColor(activity!!, R.color.color_FF4E00), false, View.OnClickListener { v ->
            when (v!!.id) {
                R.id.leftTv -> {
                    wifiWindow?.dismiss()
                }
                R.id.rightTv -> {
                    startActivity(Intent(activity, SettingCacheActivity::class.java))
                    wifiWindow?.dismiss()
                }
            }
        })
        wifiWindow?.showAtLocation(allLl, Gravity.CENTER, 0, 0)
    }

    /**
     * Delivered on the main thread, so list and adapter can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownLoadProgressEvent(event: DownLoadProgressEvent) {
        // Only completion (state 3) is handled; other progress states are ignored here.
        if (event.entity != null && event.entity!!.state == 3) {
            //缓存完成
            for (dataBean in list) {
                if (dataBean.listLesperiodDoc != null) {
                    for (lessonBean in dataBean.listLesperiodDoc) {
                        // Matches by lesson id alone, so a lesson id present in several courses is
                        // marked cached in all of them. For example, a completed entity with
                        // lesperiod 7 flips every lesson 7 to 2.
                        if (lessonBean.id == event.entity.lesperiod) {
                            lessonBean.down = 2
                        }
                    }
                }
            }
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Dismisses a visible popup so it does not outlive the fragment, then unregisters from
     * EventBus as the counterpart of initView.
     */
    override fun onDestroy() {
        if (wifiWindow != null) {
            if (wifiWindow!!.isShowing) {
                wifiWindow!!.dismiss()
            }
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
