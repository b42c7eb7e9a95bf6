/*
 * Lists, course by course, the lessons whose downloads have finished for the current user and
 * skuId. From there the user can expand a course, open a lesson for local playback, or select and
 * delete lessons and whole courses while in edit mode. getList runs on every resume: it queries
 * the greenDAO download table, groups the rows by course id into MyCourseBean entries held in
 * `list`, and `list` backs the outer adapter. Each course row builds its own inner adapter over
 * that course's lessons. The isSelect and isCheck flags live on the beans and are shared by the
 * click handlers, setEdit, selectAll and delete. Opening an archive lesson unzips it through
 * UnZiper behind a popup before playback starts.
 */
package com.bridalor.ykxtapp.fragments

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.arialyy.aria.core.Aria
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.DownLoadEntity
import com.bridalor.ykxtapp.entity.MyCourseBean
import com.bridalor.ykxtapp.entity.MyCourseLessonBean
import com.bridalor.ykxtapp.greenDao.DownLoadEntityDao
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.UnZiper
import com.bridalor.ykxtapp.views.MultipleStatusView
import com.bridalor.ykxtapp.views.RoundRectLayout
import com.bridalor.ykxtapp.views.popwindow.UnZipPopupWindow
import com.bridalor.ykxtapp.activitys.ChooseCourseDownLoadActivity
import com.bridalor.ykxtapp.activitys.RePlayLocalActivity
import com.bridalor.ykxtapp.activitys.RePlayLocalRecordingActivity
import com.umeng.analytics.MobclickAgent

import java.io.File

class DownCourseFragment : BaseFragment(), AdapterView.OnItemClickListener {
    override fun initImmersionBar() {
    }

    /**
     * Outer adapter over `list`; the callbacks below reach it through this field to rebind rows.
     */
    private var adapter: BaseRecyclerAdapter<MyCourseBean>? = null
    /**
     * Read by the bind code and click handlers at the moment they run, so a change only shows
     * after a rebind, which setEdit triggers.
     */
    private var isEdit: Boolean = false
    /**
     * Shown while an archive is being unzipped; back presses are set not to dismiss it.
     */
    private var unZipPow: UnZipPopupWindow? = null
    /**
     * Stays empty when no argument was supplied, and the download query then filters on that empty
     * value.
     */
    private var skuId = ""
    /**
     * The same instance is handed to the adapter and to refresh, so the grouping code and the
     * delete code change the adapter's data in place.
     */
    private val list = arrayListOf<MyCourseBean>()

    /**
     * Builds a separate fragment whose arguments carry skuId, which initView reads back. Because
     * it is a member function, an instance is needed to call it.
     */
    fun newInstance(skuId: String): DownCourseFragment {
        val fragment = DownCourseFragment()
        val bundle = Bundle()
        bundle.putString("skuId", skuId)
        fragment.arguments = bundle
        return fragment
    }

    override fun getContentView(): Int {
        return R.layout.fragment_mine_download
    }

    override fun initView() {
        if (arguments?.get("skuId") != null) {
            skuId = arguments?.get("skuId") as String
        }
        unZipPow = UnZipPopupWindow(activity)
        unZipPow?.setBackPressedCancel(false)

        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.isSmoothScrollbarEnabled = true
        linearLayoutManager.isAutoMeasureEnabled = true

        requireView().findViewById<RecyclerView>(R.id.downRv).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.downRv).setHasFixedSize(true)
        // Passing `this` as the item listener routes taps on a whole course row to onItemClick,
        // which toggles expansion.
        adapter = object : BaseRecyclerAdapter<MyCourseBean>(list, R.layout.item_down_finish_course, this) {
            override fun onBindViewHolder(holder: SmartViewHolder, model: MyCourseBean, position: Int) {
                (holder.findViewById(R.id.topRl) as RoundRectLayout).cornerRadius = 5
                // isCheck is the expanded state: it picks the arrow icon and shows or hides the
                // nested lesson list.
                if (model.isCheck) {
                    (holder.findViewById(R.id.titleIv) as ImageView).setImageResource(R.drawable.icon_live_class_check)
                    holder.findViewById(R.id.courseRv).visibility = View.VISIBLE
                } else {
                    (holder.findViewById(R.id.titleIv) as ImageView).setImageResource(R.drawable.icon_live_class_uncheck)
                    holder.findViewById(R.id.courseRv).visibility = View.GONE
                }
                if (model.isSelect) {
                    (holder.findViewById(R.id.selectIv) as ImageView).setImageResource(R.drawable.icon_check_select)
                } else {
                    (holder.findViewById(R.id.selectIv) as ImageView).setImageResource(R.drawable.icon_check)
                }
                // Only acts in edit mode. The course flag is flipped and copied onto every lesson,
                // then everything is rebound so the nested rows show the new state. With no
                // lessons, the flag flips but nothing is rebound.
                holder.findViewById(R.id.selectIv).setOnClickListener {
                    if (isEdit) {
                        model.isSelect = !model.isSelect
                        if (model.dataList != null && model.dataList.isNotEmpty()) {
                            for (i in model.dataList) {
                                i.isSelect = model.isSelect
                            }
                            adapter!!.notifyDataSetChanged()
                        }
                    }
                }
                if (isEdit) {
                    (holder.findViewById(R.id.selectIv) as ImageView).visibility = View.VISIBLE
                } else {
                    (holder.findViewById(R.id.selectIv) as ImageView).visibility = View.GONE
                }
                // The course title is taken from its first lesson, since MyCourseBean is built
                // only from grouped lesson rows.
                holder.text(R.id.titleTv, if (model.dataList == null) "" else model.dataList[0].courseTitle)
                if (model.dataList != null && model.dataList.isNotEmpty()) {
                    // examType 1 selects one badge; every other value falls to the other.
                    if (model.dataList[0].examType == 1) {
                        (holder.findViewById(R.id.examTypeIv) as ImageView).setImageResource(R.drawable.icon_examtype_two)
                    } else {
                        (holder.findViewById(R.id.examTypeIv) as ImageView).setImageResource(R.drawable.icon_examtype_one)
                    }
                    // A new inner adapter is built on every bind of the course row, over the same
                    // dataList objects, so lesson flags survive rebinding.
                    val itemAdapter = object : BaseRecyclerAdapter<MyCourseLessonBean>(model.dataList, R.layout.item_choose_down_finish_course_lesson, object : AdapterView.OnItemClickListener {
                        override fun onItemClick(parent: AdapterView<*>?, view: View?, itemPos: Int, id: Long) {
                            if (isEdit) {
                                // The course flag is kept equal to "all lessons selected". For
                                // example, with three lessons and two already selected, selecting
                                // the third sets it true, and deselecting any lesson sets it
                                // false. `position` is the outer row index captured at bind time,
                                // and rebinding that row redraws both the checkbox and the nested
                                // list.
                                model.dataList[itemPos]?.isSelect = !model.dataList[itemPos]?.isSelect!!
                                if (model.dataList[itemPos]?.isSelect!!) {
                                    var flag = true
                                    for (item in model.dataList) {
                                        if (!item.isSelect) {
                                            flag = false
                                        }
                                    }
                                    model.isSelect = flag
                                } else {
                                    model.isSelect = false
                                }
                                adapter?.notifyItemChanged(position)
                            } else {
                                if (model.dataList[itemPos]?.type == 2) {
                                    val url: String = if (model.dataList[itemPos].filePath.endsWith(".mp4")) {
                                        model.dataList[itemPos].filePath
                                    } else {
                                        java.lang.String.format("http://127.0.0.1:%d%s", 8081, model.dataList[itemPos].filePath)
                                    }
                                    startActivity(Intent(activity, RePlayLocalRecordingActivity::class.java).putExtra("filePath", url).putExtra("relationId", model.dataList[itemPos]?.lesperiod).putExtra("title", model.dataList[itemPos]?.lesperiodName).putExtra("skuId", model.dataList[itemPos]?.skuId))
                                } else {
                                    // For other types, a file that still exists at filePath is
                                    // unzipped first, and playback starts from the unzip callback.
                                    // Otherwise RePlayLocalActivity gets the path directly,
                                    // together with the fragment's skuId.
                                    val downUrl = model.dataList[itemPos].filePath
                                    val file = File(downUrl)
                                    if (file.exists()) {
                                        createUnziper(file, model.dataList[itemPos].lesperiod)
                                    } else {
                                        startActivity(Intent(activity, RePlayLocalActivity::class.java).putExtra("skuId", skuId).putExtra("lesperiod", model.dataList[itemPos]?.lesperiod).putExtra("filePath", model.dataList[itemPos]?.filePath))
                                    }
                                }
                            }
                        }
                    }) {
                        // Binds one lesson row: its name, an empty string if the name is null, and
                        // a checkbox shown only in edit mode.
                        override fun onBindViewHolder(holder: SmartViewHolder, bean: MyCourseLessonBean, itemPosition: Int) {
                            holder.text(R.id.titleTv, (if (bean.lesperiodName == null) "" else bean.lesperiodName!!))
                            if (bean.isSelect) {
                                (holder.findViewById(R.id.selectIv) as ImageView).setImageResource(R.drawable.icon_check_select)
                            } else {
                                (holder.findViewById(R.id.selectIv) as ImageView).setImageResource(R.drawable.icon_check)
                            }
                            if (isEdit) {
                                (holder.findViewById(R.id.selectIv) as ImageView).visibility = View.VISIBLE
                            } else {
                                (holder.findViewById(R.id.selectIv) as ImageView).visibility = View.GONE
                            }
                        }

                    }
                    // Nested scrolling is turned off so that the outer list does the scrolling
                    // while the inner list lays out at full height.
                    val linearLayoutManager = LinearLayoutManager(activity)
                    linearLayoutManager.isSmoothScrollbarEnabled = true
                    linearLayoutManager.isAutoMeasureEnabled = true
                    (holder.findViewById(R.id.courseRv) as RecyclerView).isNestedScrollingEnabled = false
                    (holder.findViewById(R.id.courseRv) as RecyclerView).layoutManager = linearLayoutManager
                    (holder.findViewById(R.id.courseRv) as RecyclerView).setHasFixedSize(true)
                    (holder.findViewById(R.id.courseRv) as RecyclerView).setAdapter(itemAdapter)
                } else {
                    (holder.findViewById(R.id.courseRv) as RecyclerView).setAdapter(null)
                }
            }

        }
        requireView().findViewById<RecyclerView>(R.id.downRv).adapter = adapter
    }

    /**
     * Shows the blocking popup anchored on allLl, then unzips downloadFile into the folder from
     * getUnzipDir. UnZiper's callbacks post their UI work to the main thread. Both outcomes
     * dismiss the popup and delete the archive. On success, RePlayLocalActivity starts with the
     * archive's absolute path, skuId and lesperiod.
     */
    fun createUnziper(downloadFile: File, lesperiod: String) {
        unZipPow?.show(requireView().findViewById<LinearLayout>(R.id.allLl))
        val dir = getUnzipDir(downloadFile)
        val unZiper = UnZiper(object : UnZiper.UnZipListener {
            override fun onError(errorCode: Int, message: String?) {
                // The callback can arrive after the fragment is detached or the activity is
                // finishing. It then returns without touching the UI, so the popup is not
                // dismissed and the archive is not deleted.
                if (activity == null) {
                    return
                }
                if (activity!!.isFinishing) {
                    return
                }
                activity!!.runOnUiThread(Runnable {
                    unZipPow?.dismiss()
                    ToolUtils.delete(downloadFile)
                    // After deleting the archive, a toast tells the user that unzipping failed and
                    // the lesson must be downloaded again.
                    ToastUtil.showShort(activity, "解压失败,重新下载")
                })
            }

            override fun onUnZipFinish() {
                if (activity == null) {
                    return
                }
                if (activity!!.isFinishing) {
                    return
                }
                activity!!.runOnUiThread(Runnable {
                    unZipPow?.dismiss()
                    ToolUtils.delete(downloadFile)
                    startActivity(Intent(activity, RePlayLocalActivity::class.java).putExtra("filePath", downloadFile.absolutePath.toString()).putExtra("skuId", skuId).putExtra("lesperiod", lesperiod))
                })
            }
        }, downloadFile, dir)
        unZiper.unZipFile()
    }

    /**
     * @description 获取要解压后存放的目录, 就取文件名吧
     */
    private fun getUnzipDir(oriFile: File): String {
        val fileName = oriFile.name
        val sbFileDir = java.lang.StringBuilder()
        sbFileDir.append(oriFile.parent)
        sbFileDir.append("/")
        // The cut is at the first dot, not the extension dot: "/d/lesson.v1.zip" gives
        // "/d/lesson", and a name with no dot such as "/d/abc" gives "/d/abc".
        val index = fileName.indexOf(".")
        if (index == -1) sbFileDir.append(fileName) else sbFileDir.append(fileName.substring(0, index))
        return sbFileDir.toString()
    }

    override fun initListener() {
        // Only addLl is registered here; onClick below handles it.
        requireView().findViewById<LinearLayout>(R.id.addLl).setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume picks up downloads that finished or were added in other
        // screens, such as the chooser opened from addLl.
        getList()
    }

    /**
     * The add button logs an analytics event and then asks for storage read/write permission with
     * request code 17. If granted, it opens the download chooser for this skuId; if denied, it
     * shows a tips dialog.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.addLl -> {
                MobclickAgent.onEvent(activity, "event180")
                MPermissionUtils.requestPermissionsResult(activity as Activity?, 17, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), object : MPermissionUtils.OnPermissionListener {
                    override fun onPermissionGranted() {
                        activity!!.runOnUiThread {
                            startActivity(Intent(activity, ChooseCourseDownLoadActivity::class.java).putExtra("skuId", skuId))
                        }
                    }

                    override fun onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(activity, "开启读写手机存储")
                    }
                })
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Taps on a whole course row toggle its expanded state and rebind only that row.
        list[position].isCheck = !list[position].isCheck
        adapter!!.notifyItemChanged(position)
    }

    private fun getList() {
        list.clear()
        // Clearing the DAO session drops cached entities, so the query returns rows as currently
        // stored rather than objects cached earlier.
        App.getInstance().getDaoSession()!!.clear()
        var downList: List<DownLoadEntity>? = null
        // Keeps rows of types 1, 2, 4, 5, 6 or 10 with state 3 for this skuId and the logged-in
        // user's id.
        downList = App.getInstance().getDaoSession()?.getDownLoadEntityDao()
                ?.queryBuilder()
                ?.whereOr(DownLoadEntityDao.Properties.Type.eq(1), DownLoadEntityDao.Properties.Type.eq(2), DownLoadEntityDao.Properties.Type.eq(4), DownLoadEntityDao.Properties.Type.eq(5), DownLoadEntityDao.Properties.Type.eq(6), DownLoadEntityDao.Properties.Type.eq(10))
                ?.where(DownLoadEntityDao.Properties.State.eq(3))!!
                .where(DownLoadEntityDao.Properties.SkuId.eq(skuId))!!
                .where(DownLoadEntityDao.Properties.UserId.eq(App.getInstance().user_2?.id))
                ?.build()?.list()

        // When nothing matches, the empty state is shown and the method returns before refreshing
        // the adapter.
        if (downList == null || downList.isEmpty()) {
            requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
            return
        }
        //Hash 类型 Map 为键集合 按照课程id 分类key 要求不重复
        val allMap = HashMap<String, MutableList<MyCourseLessonBean>>()
        //按课程分类
        for (fileInfo in downList) {
            // The first row seen for a course id creates that course's lesson list, and later rows
            // append to it, so lessons keep the query's order within a course. HashMap iteration
            // makes no ordering promise, so the order of courses is not fixed.
            var temList = allMap.get(fileInfo.courseId)
            if (temList == null) {
                temList = arrayListOf()
                temList.add(MyCourseLessonBean(false, fileInfo))
                allMap.put(fileInfo.courseId, temList)
            } else {
                temList.add(MyCourseLessonBean(false, fileInfo))
            }
        }
        for (course in allMap) {
            // Every reload rebuilds the beans collapsed and unselected, so earlier expansion and
            // selection are lost.
            list.add(MyCourseBean(false, false, course.value))
        }
        adapter?.refresh(list)
        requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
    }

    /**
     * Returns true only when there is data and an adapter to rebind. With false, the caller can
     * tell that there was nothing to put into edit mode.
     */
    fun setEdit(isEdit: Boolean): Boolean {
        this.isEdit = isEdit
        if (list.isNotEmpty() && adapter != null) {
            adapter?.notifyDataSetChanged()
            return true
        }
        return false
    }

    /**
     * Walks the courses with an iterator so entries can be removed during the loop. A selected
     * course deletes every stored row of the listed types for its first lesson's skuId and
     * courseId and the current user, whatever their state. Otherwise each selected lesson deletes
     * the rows that also match its lesperiod. The emptied beans are then removed and the list is
     * re-rendered.
     */
    fun delete() {
        if (list.isEmpty()) {
            return
        }
        // Counts deleted database rows, not selected items, so a selection that matches no stored
        // row still produces the "select items first" toast.
        var index = 0
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val dataInfo = iterator.next()
            if (dataInfo.isSelect) {
                var clearList: List<DownLoadEntity>? = null
                App.getInstance().getDaoSession()!!.clear()
                clearList = App.getInstance().getDaoSession()?.getDownLoadEntityDao()
                        ?.queryBuilder()
                        ?.whereOr(DownLoadEntityDao.Properties.Type.eq(1), DownLoadEntityDao.Properties.Type.eq(2), DownLoadEntityDao.Properties.Type.eq(4), DownLoadEntityDao.Properties.Type.eq(5), DownLoadEntityDao.Properties.Type.eq(6), DownLoadEntityDao.Properties.Type.eq(10))
                        ?.where(DownLoadEntityDao.Properties.SkuId.eq(dataInfo.dataList[0].skuId), DownLoadEntityDao.Properties.CourseId.eq(dataInfo.dataList[0].courseId), DownLoadEntityDao.Properties.UserId.eq(App.getInstance().user_2?.id))
                        ?.build()
                        ?.list()
                if (clearList != null && clearList.isNotEmpty()) {
                    for (downloadEntity in clearList) {
                        index += 1
                        App.getInstance().getDaoSession()!!.clear()
                        // Looks up every stored row, for any user or sku, that shares this row's
                        // downloadUrl.
                        val sameincourseList = App.getInstance().getDaoSession()?.getDownLoadEntityDao()
                                ?.queryBuilder()
                                ?.where(DownLoadEntityDao.Properties.DownloadUrl.eq(downloadEntity.downloadUrl))
                                ?.build()
                                ?.list()
                        if (sameincourseList != null && sameincourseList.isNotEmpty()) {
                            // The Aria download task is cancelled only when this row is the last
                            // one referencing the URL, so other rows that still point at the same
                            // download keep it. Any exception from Aria is printed and the row is
                            // deleted anyway.
                            if (sameincourseList!!.size == 1) {
                                try {
                                    if (Aria.download(this).getFirstDownloadEntity(downloadEntity.downloadUrl) != null) {
                                        Aria.download(this).load(Aria.download(this).getFirstDownloadEntity(downloadEntity.downloadUrl).id).cancel(true) //删除下载任务
                                    }
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // The list always includes the row itself, so the row is deleted
                            // whenever that lookup returned it.
                            App.getInstance().getDaoSession()?.getDownLoadEntityDao()?.delete(downloadEntity)
                        }
                    }
                }
                // The course leaves the list even when no stored row was found for it.
                iterator.remove()
            } else {
                if (dataInfo.dataList != null && dataInfo.dataList.isNotEmpty()) {
                    val listIterator = dataInfo.dataList.listIterator()
                    while (listIterator.hasNext()) {
                        val itemInfo = listIterator.next()
                        if (itemInfo.isSelect) {
                            var clearList: List<DownLoadEntity>? = null
                            App.getInstance().getDaoSession()!!.clear()
                            clearList = App.getInstance().getDaoSession()?.getDownLoadEntityDao()
                                    ?.queryBuilder()
                                    ?.whereOr(DownLoadEntityDao.Properties.Type.eq(1), DownLoadEntityDao.Properties.Type.eq(2), DownLoadEntityDao.Properties.Type.eq(4), DownLoadEntityDao.Properties.Type.eq(5), DownLoadEntityDao.Properties.Type.eq(6), DownLoadEntityDao.Properties.Type.eq(10))
                                    ?.where(DownLoadEntityDao.Properties.SkuId.eq(itemInfo.skuId), DownLoadEntityDao.Properties.CourseId.eq(itemInfo.courseId), DownLoadEntityDao.Properties.Lesperiod.eq(itemInfo.lesperiod), DownLoadEntityDao.Properties.UserId.eq(App.getInstance().user_2?.id))
                                    ?.build()
                                    ?.list()
                            if (clearList != null && clearList.isNotEmpty()) {
                                for (downloadEntity in clearList) {
                                    index += 1
                                    App.getInstance().getDaoSession()!!.clear()
                                    val sameincourseList = App.getInstance().getDaoSession()?.getDownLoadEntityDao()
                                            ?.queryBuilder()
                                            ?.where(DownLoadEntityDao.Properties.DownloadUrl.eq(downloadEntity.downloadUrl))
                                            ?.build()
                                            ?.list()
                                    if (sameincourseList != null && sameincourseList.isNotEmpty()) {
                                        if (sameincourseList!!.size == 1) {
                                            try {
                                                if (Aria.download(this).getFirstDownloadEntity(downloadEntity.downloadUrl) != null) {
                                                    // In the per-lesson branch, the task is also removed
                                                    // from Aria's records after being cancelled.
                                                    Aria.download(this).load(Aria.download(this).getFirstDownloadEntity(downloadEntity.downloadUrl).id).cancel(true) //删除下载任务
                                                    Aria.download(this).load(Aria.download(this).getFirstDownloadEntity(downloadEntity.downloadUrl).id).removeRecord()
                                                }
                                            } catch (e: java.lang.Exception) {
                                                e.printStackTrace()
                                            }
                                        }
                                        App.getInstance().getDaoSession()?.getDownLoadEntityDao()?.delete(downloadEntity)
                                    }
                                }
                            }
                            // The lesson is removed from its course's list in place; a course left
                            // with no lessons stays in `list` until the next reload.
                            listIterator.remove()
                        }
                    }
                }
            }

        }
        if (index == 0) {
            // Toast asking the user to pick items to delete first.
            ToastUtil.showShort(activity, "请先选择删除项")
        }
        adapter?.refresh(list)
    }

    /**
     * Applies one value to every course and lesson flag, so the course-equals-all-lessons rule
     * still holds, then rebinds everything.
     */
    fun selectAll(isSelectAll: Boolean) {
        if (list.isEmpty()) {
            return
        }
        for (dataInfo in list) {
            dataInfo.isSelect = isSelectAll
            if (dataInfo.dataList != null && dataInfo.dataList.isNotEmpty()) {
                for (itemInfo in dataInfo.dataList) {
                    itemInfo.isSelect = isSelectAll
                }
            }
        }
        if (adapter != null) {
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so that MPermissionUtils can call the listener passed in onClick.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
