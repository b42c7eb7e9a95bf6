/*
 * Lists the current user's courseware downloads in a RecyclerView and lets the user start, pause,
 * select and delete them through the Aria download library. It reads greenDAO rows of type 3 in
 * states 0 to 2 and copies them into one in-memory CopyOnWriteArrayList. The adapter, the
 * start-all and pause-all batches on a single background thread, and the EventBus progress handler
 * all read and change that list. Every state change is written both to the list item and to the
 * matching database row, found by skuId, courseId, lesperiod and userId. Background work and
 * progress events refresh the screen only by posting message 1 to mHandler, while message 2 shows
 * the empty view; initView creates the executor, the event registration and the adapter that the
 * other methods rely on.
 */
package com.bridalor.ykxtapp.fragments

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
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
import com.bridalor.ykxtapp.entity.DownLoadMangerBean
import com.bridalor.ykxtapp.event.DownLoadProgressEvent
import com.bridalor.ykxtapp.greenDao.DownLoadEntityDao
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.NetUtil
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.views.MultipleStatusView
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.umeng.analytics.MobclickAgent
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 视频缓存 課件
 */
class DownLoadCoursewareFragment : BaseFragment(), AdapterView.OnItemClickListener {

    /**
     * Built in initView over the shared list; most callers reach it with ?. so they do nothing
     * while it is still null.
     */
    private var adapter: BaseRecyclerAdapter<DownLoadMangerBean>? = null
    /**
     * Keeps the latest network-warning popup so that its own buttons and onDestroy can dismiss it;
     * each call to showWifiPop replaces it.
     */
    private var exitPopWindow: ChooseNormalWindow? = null

    override fun initImmersionBar() {

    }

    override fun getContentView(): Int {
        return R.layout.fragment_download_course
    }

    /**
     * Runs the start-all and pause-all loops one at a time, in the order they were submitted, so
     * two batches never update the list or the database at the same moment.
     */
    var singleThreadExecutor: ExecutorService? = null
    /**
     * Shared between the main thread and the executor thread; iteration works on a snapshot, so
     * removals made by delete or by progress events do not break a loop that is already running.
     */
    private var list: CopyOnWriteArrayList<DownLoadMangerBean> = CopyOnWriteArrayList()

    override fun initView() {
        singleThreadExecutor = Executors.newSingleThreadExecutor()
        // Paired with the unregister call in onDestroy; this registration is what delivers
        // DownLoadProgressEvent to onDownLoadProgressEvent.
        EventBus.getDefault().register(this)
        requireView().findViewById<RecyclerView>(R.id.rv_downloadCourse).layoutManager = LinearLayoutManager(activity)
        // The fragment is passed as the item click listener, so row taps reach onItemClick.
        adapter = object : BaseRecyclerAdapter<DownLoadMangerBean>(list, R.layout.item_download_courseware, this@DownLoadCoursewareFragment) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: DownLoadMangerBean?, position: Int) {
                holder?.text(R.id.tv_notice, model?.lesperiodName ?: "")
                // isShow marks edit mode, which shows the selection checkbox on every row; allEdit
                // sets it, and isCheck picks which checkbox icon is drawn.
                if (model!!.isShow) {
                    holder?.findViewById(R.id.tv_download_course_tag)!!.visibility = View.VISIBLE
                } else {
                    holder?.findViewById(R.id.tv_download_course_tag)!!.visibility = View.GONE
                }
                if (model.isCheck) {
                    (holder.findViewById(R.id.tv_download_course_tag) as ImageView).setImageResource(R.drawable.icon_check_select)
                } else {
                    (holder.findViewById(R.id.tv_download_course_tag) as ImageView).setImageResource(R.drawable.icon_check)
                }
                /*0等待，1开始下载，2暂停下载*/
                if (model.state == 0) {
                    (holder.findViewById(R.id.stateIv) as ImageView).setImageResource(R.drawable.icon_download_wait)
                    holder.text(R.id.cache_type, "等待中")//缓存状态
                } else if (model.state == 1) {
                    (holder.findViewById(R.id.stateIv) as ImageView).setImageResource(R.drawable.icon_download_start)
                    holder.text(R.id.cache_type, "缓存中")//缓存状态
                } else if (model.state == 2) {
                    (holder.findViewById(R.id.stateIv) as ImageView).setImageResource(R.drawable.icon_download_stop)
                    holder.text(R.id.cache_type, "已暂停")//缓存状态
                }
                // A null or non-positive size counts as unknown and shows 0 progress and no size
                // text; this also keeps the later division from dividing by zero. Otherwise the
                // progress is downLocation*100/fileSize in integer math, so 512000 of 2048000
                // bytes gives 25.
                if (model.fileSize == null || model.fileSize <= 0) {
                    (holder.findViewById(R.id.downloadProgress) as ProgressBar).progress = 0
                    holder.text(R.id.size_c, "")
                } else {
                    // Sizes under 1024 are shown as raw bytes, for example 300/900B; both
                    // downloaded and total amounts use the unit chosen from fileSize.
                    if (model.fileSize < 1024) {
                        holder.text(R.id.size_c, model.downLocation.toString() + "/" + model.fileSize.toString() + "B")//大小
                    } else if (1024 <= model.fileSize && 1024 * 1024 - 1 >= model.fileSize) {
                        // With fileSize 1536 and downLocation 512, this branch prints 0.5/1.5KB.
                        val bg: Float = (1024).toFloat()
                        // 保留一位小数
                        val curMemory = String.format("%.1f", model.downLocation.toFloat() / bg)
                        val sum = String.format("%.1f", model.fileSize.toFloat() / bg)
                        holder.text(R.id.size_c, "$curMemory/${sum}KB")//大小
                    } else if (model.fileSize >= 1024 * 1024) {
                        // With fileSize 3145728 and downLocation 1048576, this branch prints
                        // 1.0/3.0MB.
                        val bg: Float = (1024 * 1024).toFloat()
                        // 保留一位小数
                        val curMemory = String.format("%.1f", model.downLocation.toFloat() / bg)
                        val sum = String.format("%.1f", model.fileSize.toFloat() / bg)
                        holder.text(R.id.size_c, "$curMemory/${sum}MB")//大小
                    }
                    (holder.findViewById(R.id.downloadProgress) as ProgressBar).progress = ((model.downLocation * 100) / model.fileSize).toInt()
                }
                // The row button toggles the download: a paused row (state 2) is started, and a
                // row in any other state is stopped.
                holder.findViewById(R.id.downLl).setOnClickListener {
                    // Clearing the session's cached entities makes the next query read the current
                    // database row instead of a stale in-memory copy; the same step comes before
                    // every lookup in this file.
                    App.instance.daoSession!!.clear()
                    // unique() yields null when no row matches, so every write below checks bean
                    // before using it.
                    val bean = App.instance.daoSession?.downLoadEntityDao?.queryBuilder()?.where(DownLoadEntityDao.Properties.SkuId.eq(model.skuId), DownLoadEntityDao.Properties.CourseId.eq(model.courseId), DownLoadEntityDao.Properties.Lesperiod.eq(model.lesperiod), DownLoadEntityDao.Properties.UserId.eq(model.userId))?.build()?.unique()
                    /*0等待，1开始下载，2暂停下载*/
                    if (model.state == 2) {
                        //开始下载
                        MobclickAgent.onEvent(activity, "event175") //点击课程缓存页，点击某一节课件列表上的开始按钮
                        //移动网络
                        if (NetUtil.getNetWorkState(activity) == 0) {
                            // Without a saved cache4G flag the default is false, so on mobile data
                            // the warning popup appears and nothing is started or changed.
                            val cacheNot = SPUtils.getBooleanPreference(activity!!, "jswApp", "cache4G", false)
                            if (!cacheNot) {
                                showWifiPop()
                                return@setOnClickListener
                            }
                        }
                        // Aria reuses an existing task by resuming its id; only a URL it has never
                        // seen gets a new task with the saved file path.
                        if (Aria.download(this).getFirstDownloadEntity(model.downloadUrl) != null) {
                            Aria.download(this).load(Aria.download(this).getFirstDownloadEntity(model.downloadUrl).id).resume()
                        } else {
                            Aria.download(this).load(model.downloadUrl).setFilePath(model.filePath).create()
                        }
                        // The row is marked waiting (0) right away; later progress events replace
                        // the state with the one Aria reports.
                        model.state = 0
                        if (bean != null) {
                            bean.state = 0
                        }
                        if (bean != null) {
                            App.instance.daoSession?.downLoadEntityDao?.update(bean)
                        }
                    } else {
                        //停止下载
                        MobclickAgent.onEvent(activity, "event176") //点击课程缓存页，点击某一节课件列表上的停止按钮
                        // Only a task Aria already knows can be stopped; the row is marked paused
                        // in either case.
                        if (Aria.download(this).getFirstDownloadEntity(model.downloadUrl) != null) {
                            Aria.download(this).load(Aria.download(this).getFirstDownloadEntity(model.downloadUrl).id).stop()
                        }
                        model.state = 2
                        if (bean != null) {
                            bean.state = 2
                            App.instance.daoSession?.downLoadEntityDao?.update(bean)
                        }

                        //继续当前用户其他等待中或下载中的项
                        App.instance.daoSession!!.clear()
                        // This query runs after the stopped row was saved as 2, so that row cannot
                        // be chosen again. It takes the current user's waiting or downloading rows
                        // of any type and restarts only the first one.
                        val listBean = App.instance.daoSession!!.downLoadEntityDao.queryBuilder().whereOr(DownLoadEntityDao.Properties.State.eq(0), DownLoadEntityDao.Properties.State.eq(1)).where(DownLoadEntityDao.Properties.UserId.eq(App.instance.user_2?.id)).build().list()
                        if (listBean?.isEmpty() == false) {
                            if (Aria.download(this).getFirstDownloadEntity(listBean!![0].downloadUrl) != null) {
                                Aria.download(this).load(Aria.download(this).getFirstDownloadEntity(listBean!![0].downloadUrl).id).resume()
                            } else {
                                Aria.download(this).load(listBean!![0].downloadUrl).setFilePath(listBean!![0].filePath).create()
                            }
                        }
                        if (bean != null) {
                            App.instance.daoSession?.downLoadEntityDao?.update(bean)
                        }
                    }
                    // Redraws every row so the new state icon and label appear.
                    adapter?.notifyDataSetChanged()
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_downloadCourse).adapter = adapter
        requireView().findViewById<MultipleStatusView>(R.id.statusView).showContent()

    }


    override fun initListener() {
        // The header start/pause button is routed to onClick.
        requireView().findViewById<LinearLayout>(R.id.downloadLl).setOnClickListener(this)
    }

    override fun initData() {
        // Loads the list from the database, which then posts message 1 or 2 to show content or the
        // empty view.
        getList()
    }

    override fun onResume() {
        super.onResume()
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.downloadLl -> {
                // Storage permission is requested with request code 5; the listener runs once
                // MPermissionUtils receives the result forwarded from onRequestPermissionsResult.
                MPermissionUtils.requestPermissionsResult(activity,
                    5,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), object : MPermissionUtils.OnPermissionListener {
                        override fun onPermissionGranted() {
                            activity!!.runOnUiThread {
                                // The header label itself holds the batch mode: while it reads
                                // 全部开始 (start all) this branch starts everything; otherwise the
                                // else branch pauses everything.
                                if (requireView().findViewById<TextView>(R.id.startTv).text == "全部开始") {
                                    //全部开始
                                    MobclickAgent.onEvent(activity, "event172")  //点击课程缓存页，点击全部开始按钮
                                    //移动网络
                                    if (NetUtil.getNetWorkState(activity) == 0) {
                                        val cacheNot = SPUtils.getBooleanPreference(activity!!, "jswApp", "cache4G", false)
                                        if (!cacheNot) {
                                            showWifiPop()
                                            return@runOnUiThread
                                        }
                                    }
                                    /*修改全部开始、全部暂停状态值*/
                                    requireView().findViewById<TextView>(R.id.startTv).text = "全部暂停"
                                    requireView().findViewById<ImageView>(R.id.startIv).setImageResource(R.drawable.icon_all_down_stop)
                                    // The label and icon are switched before the loop runs, so a
                                    // second tap during a long batch chooses the opposite action,
                                    // which is queued behind this one on the single executor
                                    // thread.
                                    singleThreadExecutor!!.execute {
                                        for (i in list) {
                                            if (Aria.download(this).getFirstDownloadEntity(i.downloadUrl)!=null){
                                                Aria.download(this).load(Aria.download(this).getFirstDownloadEntity(i.downloadUrl).id).resume()
                                            }else{
                                                Aria.download(this).load(i.downloadUrl).setFilePath(i.filePath).create()
                                            }
                                                i.state = 0
                                            App.instance.daoSession!!.clear()
                                            val bean = App.instance.daoSession?.downLoadEntityDao?.queryBuilder()?.where(DownLoadEntityDao.Properties.SkuId.eq(i.skuId), DownLoadEntityDao.Properties.CourseId.eq(i.courseId), DownLoadEntityDao.Properties.Lesperiod.eq(i.lesperiod), DownLoadEntityDao.Properties.UserId.eq(i.userId))?.build()?.unique()
                                            if (bean != null) {
                                                bean.state = 0
                                                App.instance.daoSession?.downLoadEntityDao?.update(bean)
                                            }
                                        }
                                        // A single refresh is posted after all rows are queued,
                                        // because the loop runs off the main thread and cannot
                                        // touch the adapter itself.
                                        mHandler.sendEmptyMessage(1)
                                    }
                                } else {
                                    MobclickAgent.onEvent(activity, "event173")  //点击课程缓存页，点击全部暂停按钮
                                    requireView().findViewById<ImageView>(R.id.startIv).setImageResource(R.drawable.icon_all_down_start)
                                    requireView().findViewById<TextView>(R.id.startTv).text = "全部开始"
                                    // The pause-all loop mirrors start-all: it stops each known
                                    // Aria task and marks each row as 2 in memory and in the
                                    // database.
                                    singleThreadExecutor!!.execute {
                                        for (i in list) {
                                            if (Aria.download(this).getFirstDownloadEntity(i.downloadUrl) != null) {
                                                Aria.download(this).load(Aria.download(this).getFirstDownloadEntity(i.downloadUrl).id).stop()
                                            }
                                            i.state = 2
                                            App.instance.daoSession!!.clear()
                                            val bean = App.instance.daoSession?.downLoadEntityDao?.queryBuilder()?.where(DownLoadEntityDao.Properties.SkuId.eq(i.skuId), DownLoadEntityDao.Properties.CourseId.eq(i.courseId), DownLoadEntityDao.Properties.Lesperiod.eq(i.lesperiod), DownLoadEntityDao.Properties.UserId.eq(i.userId))?.build()?.unique()
                                            if (bean != null) {
                                                bean.state = 2
                                                App.instance.daoSession?.downLoadEntityDao?.update(bean)
                                            }
                                            // Unlike start-all, this loop posts a refresh after
                                            // each row, so the screen updates while the batch is
                                            // still running.
                                            mHandler.sendEmptyMessage(1)
                                        }
                                    }
                                }
                            }
                        }

                        override fun onPermissionDenied() {
                            // On denial, a tips dialog is shown, and no download is started or
                            // stopped.
                            MPermissionUtils.showTipsDialog(activity, "读写手机存储")

                        }
                    })
            }

        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Taps only toggle selection in edit mode; outside it a tap does nothing.
        if (list[position].isShow) {
            list[position].isCheck = !list[position].isCheck
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Rebuilds the list from scratch, so calling it again does not add duplicate rows.
     */
    fun getList() {
        list.clear()
        App.instance.daoSession!!.clear()
        // It selects rows whose state is 0, 1 or 2, whose type is 3, and whose userId is the
        // logged-in user; rows in any other state, such as 3, never appear.
        val downList = App.instance.daoSession?.downLoadEntityDao?.queryBuilder()?.whereOr(DownLoadEntityDao.Properties.State.eq(0), DownLoadEntityDao.Properties.State.eq(1), DownLoadEntityDao.Properties.State.eq(2))?.where(DownLoadEntityDao.Properties.Type.eq(3), DownLoadEntityDao.Properties.UserId.eq(App.instance.user_2?.id))?.build()?.list()
        if (downList?.isEmpty() == false) {
            downList?.forEach {
                // Each database row is copied field by field into a separate list item, so changes
                // to the list do not reach the database unless they are written back with update.
                val bean = DownLoadMangerBean()
                bean.classTitle = it.classTitle
                bean.skuId = it.skuId
                bean.courseTitle = it.courseTitle
                bean.courseId = it.courseId
                bean.lesperiod = it.lesperiod
                bean.lesperiodName = it.lesperiodName
                bean.downloadUrl = it.downloadUrl
                bean.filePath = it.filePath
                bean.state = it.state
                bean.downLocation = it.downLocation
                bean.fileSize = it.fileSize
                bean.type = it.type
                bean.userId = it.userId
                bean.imageUrl = it.imageUrl
                bean.keyVal = it.keyVal
                list.add(bean)
            }
            // Any rows found show the list through message 1; an empty result shows the empty view
            // through message 2.
            mHandler.sendEmptyMessage(1)
        } else {
            mHandler.sendEmptyMessage(2)
        }
    }

    /**
     * Shown whenever a start is blocked on mobile data; it offers to cancel or to open the cache
     * settings screen.
     */
    fun showWifiPop() {
        val text1Color = ContextCompat.getColor(activity!!, R.color.color_666666)
        val text2Color = ContextCompat.getColor(activity!!, R.color.color_FF4E00)
        val visible = false
        val listener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (v!!.id) {
                    R.id.leftTv -> {
                        exitPopWindow?.dismiss()
                    }
                    R.id.rightTv -> {
                        // The right button opens SettingCacheActivity and closes the popup; the
                        // download is not retried afterwards.
                        startActivity(Intent(this@DownLoadCoursewareFragment.activity, SettingCacheActivity::class.java))
                        exitPopWindow?.dismiss()
                    }

                }

            }

        }
        exitPopWindow = ChooseNormalWindow(activity as Activity?, "当前设置禁止2G/3G/4G网络下载", "取消", text1Color, "更改设置", text2Color, visible, listener)
        // The popup is centred over the allLl container of this fragment's view.
        exitPopWindow?.showAtLocation(requireView().findViewById<LinearLayout>(R.id.allLl), Gravity.CENTER, 0, 0)
    }

    /*全部编辑*/
    fun allEdit(edit: Boolean): Boolean {
        // Returns false on an empty list without changing anything; otherwise it sets edit mode on
        // every row, redraws, and returns true.
        if (list.isEmpty()) {
            return false
        } else {
            list.forEach {
                it.isShow = edit
            }
            adapter?.notifyDataSetChanged()
        }
        return true
    }


    /*删除*/
    fun delete() {
        // Only checked rows that still have a matching database row are removed: the Aria task is
        // cancelled, the row is deleted, and the item leaves the list.
        if (!list.isEmpty()) {
            var num = 0
            for (dataInfo in list) {
                if (dataInfo.isCheck) {
                    App.instance.daoSession!!.clear()
                    val bean = App.instance.daoSession?.downLoadEntityDao?.queryBuilder()?.where(DownLoadEntityDao.Properties.SkuId.eq(dataInfo.skuId), DownLoadEntityDao.Properties.CourseId.eq(dataInfo.courseId), DownLoadEntityDao.Properties.Lesperiod.eq(dataInfo.lesperiod), DownLoadEntityDao.Properties.UserId.eq(dataInfo.userId))?.build()?.unique()
                    if (bean != null) {
                        num++
                        if (Aria.download(this).getFirstDownloadEntity(bean.downloadUrl) != null) {
                            Aria.download(this).load(Aria.download(this).getFirstDownloadEntity(bean.downloadUrl).id).cancel(true)
                        }
                        App.instance.daoSession?.downLoadEntityDao?.delete(bean)
                        // Removing during the loop is allowed because the loop walks a snapshot of
                        // the list taken when it began.
                        list.remove(dataInfo)
                    }

                }
            }
            // If nothing was removed, whether because no row was checked or none matched the
            // database, a hint to select items first is shown.
            if (num == 0) {
                ToastUtil.showShort(activity, "请先选择删除项")
            }
            // Redraws from the shortened list; this does not switch to the empty view even when
            // the list is now empty.
            adapter?.refresh(list)
        }
    }

    /*全选*/
    fun checkAll(check: Boolean) {
        // Sets every row's checkbox to the given value and redraws; an empty list is left as it
        // is.
        if (!list.isEmpty()) {
            for (dataInfo in list) {
                dataInfo.isCheck = check
            }
            adapter?.notifyDataSetChanged()
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result is forwarded so that the MPermissionUtils listener registered in onClick gets
        // its granted or denied callback.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //刷新列表
    private var mHandler = object : Handler() {
        // Messages are handled on the looper this Handler was created on. What 1 shows the loaded
        // list, and what 2 refreshes the adapter and then shows the empty view.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // A message that arrives after the fragment has detached, or while the
                    // activity is finishing, is dropped.
                    if (activity == null) {
                        return
                    }
                    if (activity!!.isFinishing) {
                        return
                    }
                    //加载成功
                    adapter?.refresh(list)
                    view?.findViewById<MultipleStatusView>(R.id.statusView)?.showContent()
                }
                2 -> {
                    if (activity == null) {
                        return
                    }
                    if (activity!!.isFinishing) {
                        return
                    }
                    //加载失败
                    adapter?.refresh(list)//防止删除到最后一条后刷新
                    requireView().findViewById<MultipleStatusView>(R.id.statusView).showEmpty()

                }
            }
        }
    }

    override fun onDestroy() {
        // This undoes the setup from initView: event delivery stops, pending refresh messages are
        // dropped so they cannot touch views after destruction, and an open popup is closed.
        EventBus.getDefault().unregister(this)
        mHandler.removeMessages(1)
        mHandler.removeMessages(2)
        if (exitPopWindow != null) {
            if (exitPopWindow!!.isShowing) {
                exitPopWindow?.dismiss()
            }
        }
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so list items and header views can be changed directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownLoadProgressEvent(event: DownLoadProgressEvent) {
        if (list.isEmpty())return
        for (downInfo in list) {
            // An event applies only to rows with the same download URL that belong to the
            // logged-in user; other rows stay as they are.
            if (downInfo.downloadUrl == event.entity.downloadUrl && downInfo.userId == App.instance.user_2?.id) {
                downInfo.downLocation = event.entity.downLocation
                downInfo.fileSize = event.entity.fileSize
                // Any matching progress sets the header to 全部暂停 (pause all), so the next header
                // tap runs the pause branch.
                view?.findViewById<TextView>(R.id.startTv)?.text = "全部暂停"
                view?.findViewById<ImageView>(R.id.startIv)?.setImageResource(R.drawable.icon_all_down_stop)
                downInfo.state = event.entity.state
                // A row that reaches state 3 leaves the list, in line with getList, which loads
                // only states 0 to 2.
                if (downInfo.state == 3) {
                    list.remove(downInfo)
                }
            }
        }
        // One refresh is posted per event, even when no row matched.
        mHandler.sendEmptyMessage(1)
    }

}
