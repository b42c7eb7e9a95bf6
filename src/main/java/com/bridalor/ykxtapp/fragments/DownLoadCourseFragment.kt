/*
 * Lists the signed-in user's unfinished course downloads and lets the user start, pause, select
 * and delete them, keeping three copies in step: the in-memory list shown by the RecyclerView, the
 * greenDAO DownLoadEntity rows, and the Aria download tasks. getList runs on every onResume,
 * reloading rows on a greenDAO async session and copying them into DownLoadMangerBean objects.
 * Work done off the main thread (that reload and the batch start/pause jobs on
 * singleThreadExecutor) reports back through mHandler, which repaints on the main thread. Progress
 * arrives as DownLoadProgressEvent over EventBus and is merged into the list by download URL. Edit
 * mode is driven from outside through allEdit, checkAll and delete.
 */
package com.bridalor.ykxtapp.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.arialyy.aria.core.Aria
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.SettingCacheActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.DownLoadEntity
import com.bridalor.ykxtapp.entity.DownLoadMangerBean
import com.bridalor.ykxtapp.event.DownLoadProgressEvent
import com.bridalor.ykxtapp.greenDao.DownLoadEntityDao.Properties
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.NetUtil
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.umeng.analytics.MobclickAgent

import vellador.zhixing.com.vellador.utils.SPUtils

import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlinx.android.synthetic.main.fragment_download_course.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also acts as the item click listener handed to the adapter, so row taps reach onItemClick, and
 * as the click listener for the header start/pause-all button.
 */
class DownLoadCourseFragment : BaseFragment(), AdapterView.OnItemClickListener {
    /**
     * A CopyOnWriteArrayList lets getList fill it on a background thread while the main thread
     * reads it. Its iterators work on a snapshot, so the loops that remove entries mid-iteration
     * do not throw ConcurrentModificationException.
     */
    private var list = CopyOnWriteArrayList<DownLoadMangerBean>()
    private var adapter: BaseRecyclerAdapter<DownLoadMangerBean>? = null
    /**
     * Held in a field so both the popup's own button callback and onDestroy can dismiss it.
     */
    private var exitPopWindow: ChooseNormalWindow? = null
    override fun initImmersionBar() {}
    override fun getContentView(): Int {
        return R.layout.fragment_download_course
    }

    override fun initView() {
        // A single-thread executor runs the batch start/pause jobs one at a time, in the order
        // they were submitted. A new executor is created each time initView runs.
        singleThreadExecutor = Executors.newSingleThreadExecutor()
        // The registration check keeps a repeated initView from registering twice; onDestroy does
        // the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.isSmoothScrollbarEnabled = true
        linearLayoutManager.isAutoMeasureEnabled = true
        rv_downloadCourse!!.layoutManager = linearLayoutManager
        rv_downloadCourse!!.setHasFixedSize(true)
        // The adapter wraps the same list instance, so changes to list show up after
        // notifyDataSetChanged or refresh.
        adapter = object : BaseRecyclerAdapter<DownLoadMangerBean>(list, R.layout.item_download_courseware, this@DownLoadCourseFragment) {
            override fun onBindViewHolder(
                holder: SmartViewHolder?,
                model: DownLoadMangerBean?,
                position: Int
            ) {
                // A null lesperiodName is shown as an empty label instead of the text "null".
                holder?.text(
                    R.id.itemDes,
                    if (model?.lesperiodName != null) model.lesperiodName else ""
                )
                if (model == null) {
                    throw NullPointerException()
                } else {
                    // The check box appears only in edit mode, which allEdit switches on and off
                    // for every row at once.
                    if (model.isShow) {
                        holder?.findViewById(R.id.checkIv)!!.visibility = View.VISIBLE
                    } else {
                        holder?.findViewById(R.id.checkIv)!!.visibility = View.GONE
                    }
                }
                if (model.isCheck) {
                    (holder?.findViewById(R.id.checkIv) as ImageView)
                        .setImageResource(R.drawable.icon_check_select)
                } else {
                    (holder?.findViewById(R.id.checkIv) as ImageView)
                        .setImageResource(R.drawable.icon_check)
                }
                // State 0 shows the waiting icon and label, 1 the caching icon and label, 2 the
                // paused icon and label. Any other state leaves whatever a recycled view showed
                // before.
                if (model.state == 0) {
                    (holder?.findViewById(R.id.stateIv) as ImageView)
                        .setImageResource(R.drawable.icon_download_wait)
                    holder?.text(R.id.stateTv, "等待中")
                } else if (model.state == 1) {
                    (holder?.findViewById(R.id.stateIv) as ImageView)
                        .setImageResource(R.drawable.icon_download_start)
                    holder?.text(R.id.stateTv, "缓存中")
                } else if (model.state == 2) {
                    (holder?.findViewById(R.id.stateIv) as ImageView)
                        .setImageResource(R.drawable.icon_download_stop)
                    holder?.text(R.id.stateTv, "已暂停")
                }
                // Both numbers use the unit picked from fileSize alone. For example, fileSize
                // 2097152 and downLocation 524288 give "0.5/2.0MB" with progress 25; fileSize 800
                // and downLocation 300 give "300/800B" with progress 37 after integer division. A
                // missing or zero fileSize clears the text and the bar instead.
                if (model.fileSize != null && model.fileSize > 0) {
                    if (model.fileSize < 1024) {
                        holder?.text(
                            R.id.sizeTv,
                            model.downLocation.toString() + "/" + model.fileSize.toString() + "B"
                        )
                    } else if (1024 <= model.fileSize && 1048575 >= model.fileSize) {
                        // This band covers 1024 up to 1048575 bytes, so it joins the other two
                        // ranges with no gap.
                        holder?.text(
                            R.id.sizeTv,
                            "%.1f".format(model.downLocation / 1024f) + "/" + "%.1f".format(
                                model.fileSize / 1024f
                            ) + "KB"
                        )
                    } else if (model.fileSize >= 1048576) {
                        holder?.text(
                            R.id.sizeTv,
                            "%.1f".format(model.downLocation / 1048576f) + "/" + "%.1f".format(
                                model.fileSize / 1048576f
                            ) + "MB"
                        )
                    }
                    (holder?.findViewById(R.id.downloadProgress) as ProgressBar).progress =
                        (model.downLocation * 100 / model.fileSize).toInt()
                } else {
                    (holder?.findViewById(R.id.downloadProgress) as ProgressBar).progress = 0
                    holder?.text(R.id.sizeTv, "")
                }
                // Tapping the row's download area toggles that one item. A paused item (state 2)
                // is resumed or created; any other state is paused. The matching database row is
                // found by skuId, courseId, lesperiod and userId.
                holder?.findViewById(R.id.downLl)
                    ?.setOnClickListener { it ->
                        val bean =
                            App.getInstance().getDaoSession()?.getDownLoadEntityDao()?.queryBuilder()
                                ?.where(
                                    Properties.SkuId.eq(model.skuId),
                                    Properties.CourseId.eq(model.courseId),
                                    Properties.Lesperiod.eq(model.lesperiod),
                                    Properties.UserId.eq(model.userId)
                                )?.build()?.unique()
                        if (model.state == 2) {
                            MobclickAgent.onEvent(activity, "event175")
                            // When getNetWorkState returns 0 and the cache4G preference is false
                            // (its default when unset), the settings popup is shown and nothing is
                            // started or changed.
                            if (NetUtil.getNetWorkState(activity) == 0) {
                                if (activity == null) {
                                    throw NullPointerException()
                                } else {
                                    if (!SPUtils.getBooleanPreference(
                                            activity!!,
                                            "jswApp",
                                            "cache4G",
                                            false
                                        )
                                    ) {
                                        showWifiPop()
                                        return@setOnClickListener
                                    }
                                }
                            }
                            // A URL Aria already knows is resumed by its task id. Otherwise a new
                            // task is created that writes to the stored filePath.
                            if (Aria.download(this).getFirstDownloadEntity(model.downloadUrl) !== null) {
                                Aria.download(this)
                                    .load(Aria.download(this)
                                        .getFirstDownloadEntity(model.downloadUrl).id).resume()
                            } else {
                                Aria.download(this).load(model.downloadUrl)
                                    .setFilePath(model.filePath).create()
                            }
                            // The bean and its database row are both set to waiting (0). The
                            // progress events that follow update the state again.
                            model.state = 0
                            if (bean != null) {
                                bean.state = 0
                            }
                            if (bean != null) {
                                App.getInstance().getDaoSession()?.getDownLoadEntityDao()
                                    ?.update(bean)
                            }
                        } else {
                            MobclickAgent.onEvent(activity, "event176")
                            // Only a task Aria already knows can be stopped. The state still
                            // becomes paused either way, so the UI and the database agree.
                            if (Aria.download(this).getFirstDownloadEntity(model.downloadUrl) !== null) {
                                Aria.download(this)
                                    .load(Aria.download(this)
                                        .getFirstDownloadEntity(model.downloadUrl).id).stop()
                            }
                            model.state = 2
                            if (bean != null) {
                                bean.state = 2
                            }
                            if (bean != null) {
                                App.getInstance().getDaoSession()?.getDownLoadEntityDao()
                                    ?.update(bean)
                            }
                            // Clearing the DaoSession identity scope makes the next query read
                            // rows fresh from the database rather than cached entities. The row
                            // just saved as state 2 therefore drops out of the waiting/running
                            // query.
                            App.getInstance().getDaoSession()!!.clear()
                            // after pausing, go on with the first waiting or running download
                            val list: List<DownLoadEntity>? = App.getInstance().getDaoSession()!!.getDownLoadEntityDao()
                                .queryBuilder()
                                .whereOr(Properties.State.eq(0), Properties.State.eq(1))
                                .where(
                                    Properties.UserId.eq(App.getInstance().user?.id)
                                )
                                .build()
                                .list()
                            // Only the first matching row is started. When nothing is waiting or
                            // running, no download continues.
                            if (list != null && !list.isEmpty()) {
                                if (Aria.download(this).getFirstDownloadEntity(list[0].downloadUrl) !== null) {
                                    Aria.download(this).load(
                                        Aria.download(this)
                                            .getFirstDownloadEntity(list[0].downloadUrl).id
                                    ).resume()
                                } else {
                                    Aria.download(this).load(list[0].downloadUrl)
                                        .setFilePath(list[0].filePath).create()
                                }
                            }
                        }
                        // Redraws every row, so the tapped row's icon and label follow the new
                        // state.
                        adapter?.notifyDataSetChanged()
                    }
            }
        }
        rv_downloadCourse!!.adapter = adapter
        statusView!!.showContent()
    }

    /**
     * The header start/pause-all button is routed to onClick through this fragment.
     */
    override fun initListener() {
        requireView().findViewById<LinearLayout>(R.id.downloadLl)
            .setOnClickListener(this)
    }

    override fun initData() {}
    override fun onClick(view: View) {
        when (view.id) {
            R.id.downloadLl -> {
                // The batch action runs only after storage read/write permission is granted.
                // Request code 20 is matched again in onRequestPermissionsResult.
                MPermissionUtils.requestPermissionsResult(activity, 20,
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    object : MPermissionUtils.OnPermissionListener {
                        override fun onPermissionGranted() {
                            if (activity == null) {
                                throw NullPointerException()
                            } else {
                                activity!!.runOnUiThread(Runnable {
                                    // The iterator is a snapshot taken on the main thread and then
                                    // walked on the executor thread. Entries added to or removed
                                    // from list after the tap are not seen by that batch.
                                    val downList = list.iterator()
                                    // The header label decides the direction. "全部开始" (start all)
                                    // starts everything; any other text pauses everything.
                                    if (startTv!!.text == "全部开始") {
                                        MobclickAgent.onEvent(activity, "event172")
                                        if (NetUtil.getNetWorkState(activity) == 0) {
                                            if (activity == null) {
                                                throw NullPointerException()
                                            } else {
                                                if (!SPUtils.getBooleanPreference(
                                                        activity!!,
                                                        "jswApp",
                                                        "cache4G",
                                                        false
                                                    )
                                                ) {
                                                    showWifiPop()
                                                    return@Runnable
                                                }
                                            }
                                        }
                                        // The header flips to pause-all at once, before the batch
                                        // job has run.
                                        startTv!!.text = "全部暂停"
                                        requireView().findViewById<ImageView>(R.id.startIv)
                                            .setImageResource(R.drawable.icon_all_down_stop)
                                        // Each entry is resumed or created in Aria, then marked
                                        // waiting in memory and in the database. A refresh message
                                        // goes out per entry, so the list redraws as the batch
                                        // moves along.
                                        singleThreadExecutor!!.execute(Runnable {
                                            while (downList.hasNext()) {
                                                val downBean = downList.next()
                                                if (Aria.download(this).getFirstDownloadEntity(
                                                        downBean.downloadUrl
                                                    ) !== null
                                                ) {
                                                    Aria.download(this).load(
                                                        Aria.download(this)
                                                            .getFirstDownloadEntity(downBean.downloadUrl).id
                                                    ).resume()
                                                } else {
                                                    Aria.download(this).load(downBean.downloadUrl)
                                                        .setFilePath(downBean.filePath).create()
                                                }
                                                downBean.state = 0
                                                // Clears cached entities so the row is read back
                                                // from the database, not taken from an instance
                                                // another thread changed.
                                                App.getInstance().getDaoSession()?.clear()
                                                val bean =
                                                    App.getInstance().getDaoSession()?.getDownLoadEntityDao()
                                                        ?.queryBuilder()?.where(
                                                            Properties.SkuId.eq(downBean.skuId),
                                                            Properties.CourseId.eq(downBean.courseId),
                                                            Properties.Lesperiod.eq(downBean.lesperiod),
                                                            Properties.UserId.eq(downBean.userId)
                                                        )?.build()?.unique()
                                                if (bean != null) {
                                                    bean.state = 0
                                                    App.getInstance().getDaoSession()
                                                        ?.getDownLoadEntityDao()?.update(bean)
                                                }
                                                mHandler?.sendEmptyMessage(1)
                                            }
                                        })
                                    } else {
                                        // The pause-all branch mirrors the start-all branch: it
                                        // stops known Aria tasks and saves state 2 for every
                                        // entry, including entries that had no Aria task.
                                        MobclickAgent.onEvent(activity, "event173")
                                        requireView().findViewById<ImageView>(R.id.startIv)
                                            .setImageResource(R.drawable.icon_all_down_start)
                                        startTv!!.text = "全部开始"
                                        singleThreadExecutor!!.execute(Runnable {
                                            while (downList.hasNext()) {
                                                val downBean = downList.next()
                                                if (Aria.download(this).getFirstDownloadEntity(
                                                        downBean.downloadUrl
                                                    ) !== null
                                                ) {
                                                    Aria.download(this).load(
                                                        Aria.download(this)
                                                            .getFirstDownloadEntity(downBean.downloadUrl).id
                                                    ).stop()
                                                }
                                                downBean.state = 2
                                                App.getInstance().getDaoSession()?.clear()
                                                val bean =
                                                    App.getInstance().getDaoSession()?.getDownLoadEntityDao()
                                                        ?.queryBuilder()?.where(
                                                            Properties.SkuId.eq(downBean.skuId),
                                                            Properties.CourseId.eq(downBean.courseId),
                                                            Properties.Lesperiod.eq(downBean.lesperiod),
                                                            Properties.UserId.eq(downBean.userId)
                                                        )?.build()?.unique()
                                                if (bean != null) {
                                                    bean.state = 2
                                                    App.getInstance().getDaoSession()
                                                        ?.getDownLoadEntityDao()?.update(bean)
                                                }
                                                mHandler?.sendEmptyMessage(1)
                                            }
                                        })
                                    }
                                })
                            }
                        }

                        // A denied permission only brings up the tips dialog about phone storage
                        // access; nothing is started or paused.
                        override fun onPermissionDenied() {
                            MPermissionUtils.showTipsDialog(
                                activity,
                                "读写手机存储"
                            )
                        }
                    })
            }
        }
    }

    /**
     * A tap only toggles selection while the check box is shown, that is, in edit mode; outside
     * edit mode it does nothing.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val bean = list[position]
        if (bean.isShow) {
            bean.isCheck = !bean.isCheck
            if (adapter == null) {
                throw NullPointerException()
            } else {
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Reloads the visible list from the database. It runs on each onResume, so changes made
     * elsewhere appear when the fragment comes back.
     */
    fun getList() {
        // The list is cleared at once, on the calling thread, but refilled later on the async
        // session thread. A repaint in between shows it empty.
        list.clear()
        if (App.getInstance().getDaoSession() == null) {
            throw NullPointerException()
        } else {
            App.getInstance().getDaoSession()!!.startAsyncSession().runInTx(Runnable {
                // greenDAO joins the separate where and whereOr conditions with AND. So a row must
                // have state 0, 1 or 2, one of the listed types, and the current user's id.
                val downList =
                    App.getInstance().getDaoSession()?.getDownLoadEntityDao()?.queryBuilder()
                        ?.whereOr(
                            Properties.State.eq(0),
                            Properties.State.eq(1),
                            Properties.State.eq(2)
                        )
                        ?.whereOr(
                            Properties.Type.eq(1),
                            Properties.Type.eq(2),
                            Properties.Type.eq(4),
                            Properties.Type.eq(5),
                            Properties.Type.eq(6),
                            Properties.Type.eq(10)
                        )?.where(
                            Properties.UserId.eq(App.getInstance().user?.id)
                        )?.build()?.list()
                // Rows are copied into view beans so the checked and shown flags used in edit mode
                // stay off the database entities. Message 1 repaints with content; message 2
                // repaints and shows the empty state.
                if (downList != null && !downList.isEmpty()) {
                    for (info in downList) {
                        val bean = DownLoadMangerBean()
                        bean.classTitle = info.classTitle
                        bean.skuId = info.skuId
                        bean.courseTitle = info.courseTitle
                        bean.courseId = info.courseId
                        bean.lesperiod = info.lesperiod
                        bean.lesperiodName = info.lesperiodName
                        bean.downloadUrl = info.downloadUrl
                        bean.filePath = info.filePath
                        bean.state = info.state
                        bean.downLocation = info.downLocation
                        bean.fileSize = info.fileSize
                        bean.type = info.type
                        bean.userId = info.userId
                        bean.imageUrl = info.imageUrl
                        bean.keyVal = info.keyVal
                        list.add(bean)
                    }
                    mHandler.sendEmptyMessage(1)
                } else {
                    mHandler.sendEmptyMessage(2)
                }
            })
        }
    }

    /**
     * EventBus delivers this on the main thread, so list and views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownLoadProgressEvent(event: DownLoadProgressEvent) {
        if (!list.isEmpty()) {
            for (downInfo in list) {
                // Matching needs the same download URL and the current user, so entries of another
                // account with the same URL are left alone.
                if (downInfo.downloadUrl == event.entity.downloadUrl && downInfo.userId == App.getInstance().user?.id) {
                    downInfo.downLocation = event.entity.downLocation
                    downInfo.fileSize = event.entity.fileSize
                    downInfo.state = event.entity.state
                    // Any matching progress event switches the header to pause-all. The view check
                    // skips this once the fragment's view is gone.
                    if (view != null) {
                        startTv!!.text = "全部暂停"
                        requireView().findViewById<ImageView>(R.id.startIv)
                            .setImageResource(R.drawable.icon_all_down_stop)
                    }
                    // An entry whose state becomes 3 is removed here. Removing during the for loop
                    // is allowed because the loop walks a snapshot.
                    if (event.entity.state == 3) {
                        list.remove(downInfo)
                    }
                }
            }
            // The refresh is posted for every event while the list is non-empty, even when no
            // entry matched.
            mHandler?.sendEmptyMessage(1)
        }
    }

    /**
     * Shows or hides the check boxes and sets every selection to the same value. It returns false,
     * and changes nothing, when the list is empty.
     */
    fun allEdit(edit: Boolean): Boolean {
        if (list.isEmpty()) {
            return false
        }
        for (downLoadMangerBean in list) {
            downLoadMangerBean.isCheck = edit
            downLoadMangerBean.isShow = edit
        }
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
        return true
    }

    /**
     * Deletes every checked entry from the database, from Aria and from disk. The whole adapter is
     * refreshed once at the end.
     */
    fun delete() {
        if (!list.isEmpty()) {
            var selectNum = 0
            for (dataInfo in list) {
                if (dataInfo.isCheck) {
                    // Clears the session cache so the query returns the rows as stored, and all
                    // duplicates matching the four key fields are deleted.
                    App.getInstance().getDaoSession()?.clear()
                    val bean =
                        App.getInstance().getDaoSession()?.getDownLoadEntityDao()?.queryBuilder()
                            ?.where(
                                Properties.SkuId.eq(dataInfo.skuId),
                                Properties.CourseId.eq(dataInfo.courseId),
                                Properties.Lesperiod.eq(dataInfo.lesperiod),
                                Properties.UserId.eq(dataInfo.userId)
                            )
                            ?.build()?.list()
                    // A checked item only counts, and is only removed from the list and disk, when
                    // at least one database row matched it.
                    if (bean != null && !bean.isEmpty()) {
                        selectNum++
                        for (downLoadEntity in bean) {
                            App.getInstance().getDaoSession()?.getDownLoadEntityDao()
                                ?.delete(downLoadEntity)
                        }
                        // The Aria task is looked up by the URL of the first matching row, and
                        // cancel(true) is called on it when Aria knows that URL.
                        if (Aria.download(this).getFirstDownloadEntity(bean.get(0).downloadUrl) !== null) {
                            Aria.download(this)
                                .load(Aria.download(this)
                                    .getFirstDownloadEntity(bean.get(0).downloadUrl).id).cancel(true)
                        }
                        list.remove(dataInfo)
                        ToolUtils.delete(File(dataInfo.filePath))
                    }
                }
            }
            // selectNum stays 0 when nothing was checked, or when no checked item had a database
            // row. In both cases the "select items to delete first" toast is shown.
            if (selectNum == 0) {
                ToastUtil.showShort(activity, "请先选择删除项")
            }
            if (adapter != null) {
                adapter!!.refresh(list)
            }
        }
    }

    /**
     * Selects or clears every row without changing edit mode. It does nothing on an empty list.
     */
    fun checkAll(check: Boolean) {
        if (!list.isEmpty()) {
            for (dataInfo2 in list) {
                dataInfo2.isCheck = check
            }
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        getList()
    }

    /**
     * The popup says mobile-network downloads are turned off by the current setting. Its left
     * button only closes it; its right button opens SettingCacheActivity so the user can change
     * the setting. It is shown centred over allLl.
     */
    fun showWifiPop() {
        exitPopWindow = ChooseNormalWindow(
            activity,
            "当前设置禁止2G/3G/4G网络下载",
            "取消",
            ContextCompat.getColor(activity!!, R.color.color_666666),
            "更改设置",
            ContextCompat.getColor(activity!!, R.color.color_FF4E00),
            false
        ) { v ->
            if (v == null) {
                throw NullPointerException()
            } else {
                when (v.id) {
                    R.id.leftTv -> if (exitPopWindow != null) {
                        exitPopWindow!!.dismiss()
                    }

                    R.id.rightTv -> {
                        this@DownLoadCourseFragment.startActivity(
                            Intent(
                                activity,
                                SettingCacheActivity::class.java
                            )
                        )
                        if (exitPopWindow != null) {
                            exitPopWindow!!.dismiss()
                        }
                    }
                }
            }
        }
        exitPopWindow?.showAtLocation(
            requireView().findViewById<LinearLayout>(R.id.allLl),
            Gravity.CENTER, 0, 0
        )
    }

    /**
     * Unregistering from EventBus and dropping pending messages stops progress events and queued
     * refreshes from reaching views after the fragment is destroyed.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        mHandler.removeMessages(1)
        mHandler.removeMessages(2)
        if (exitPopWindow != null) {
            if (exitPopWindow!!.isShowing) {
                if (exitPopWindow != null) {
                    exitPopWindow!!.dismiss()
                }
            }
        }
        super.onDestroy()
    }

    /**
     * Created in initView and used by onClick, so onClick assumes initView has already run.
     */
    var singleThreadExecutor: ExecutorService? = null
    /**
     * Passing the result on to MPermissionUtils is what fires the granted or denied listener
     * registered in onClick.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * A Handler built with no Looper argument is bound to the thread that creates the fragment.
     * Messages sent from the async session and executor threads are therefore handled there.
     */
    @SuppressLint("HandlerLeak")
    private var mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Message 1 repaints and shows the content view; message 2 repaints and shows the
            // empty view. Both are skipped once the activity is gone or finishing.
            when (msg.what) {
                1 -> {
                    if (activity == null) {
                        return
                    } else if (activity == null) {
                        throw NullPointerException()
                    } else if (activity!!.isFinishing) {
                        return
                    }
                    if (adapter != null) {
                        adapter!!.refresh(list)
                    }
                    statusView!!.showContent()
                }
                2 -> {
                    if (activity == null) {
                        return
                    } else if (activity == null) {
                        throw NullPointerException()
                    } else if (activity!!.isFinishing) {
                        return
                    }
                    if (adapter != null) {
                        adapter!!.refresh(list)
                    }
                    statusView!!.showEmpty()
                }
            }
        }
    }
}
