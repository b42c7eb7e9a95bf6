/*
 * Shows the downloaded courseware for one skuId and the current user, read from the greenDao
 * DownLoadEntity table with State and Type both 3, grouped by courseId into course rows that each
 * hold a nested lesson list. onResume calls getList to rebuild the shared list, and one outer
 * adapter binds it while each course row builds its own inner adapter over that course's lessons.
 * Selection flags live on the course and lesson beans themselves, so the checkbox handlers,
 * selectAll and delete all read and write the same objects. Edit mode is switched from outside
 * through setEdit; delete then removes the selected rows from the database and may cancel the
 * matching Aria download task. Outside edit mode, tapping a lesson opens its file, and the add
 * button requests storage permissions before opening ChooseCourseDownLoadActivity.
 */
package com.bridalor.ykxtapp.fragments

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.arialyy.aria.core.Aria
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.ChooseCourseDownLoadActivity
import com.bridalor.ykxtapp.activitys.PdfActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.MyCourseBean
import com.bridalor.ykxtapp.entity.MyCourseLessonBean
import com.bridalor.ykxtapp.greenDao.DownLoadEntityDao
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_mine_download.view.*
import kotlinx.android.synthetic.main.item_down_finish_course.view.*
import java.io.File
import java.util.Locale

class DownCoursewareFragment : BaseFragment(), AdapterView.OnItemClickListener {
    /**
     * Backing list for the outer adapter, also walked by onItemClick, setEdit, delete and
     * selectAll; getList clears and refills it in place.
     */
    private val list = ArrayList<MyCourseBean>()
    private var adapter: BaseRecyclerAdapter<MyCourseBean>? = null
    /**
     * Filters every database query and is forwarded to ChooseCourseDownLoadActivity; it stays an
     * empty string when no "skuId" argument was given.
     */
    private var skuId = ""
    /**
     * Read at bind time by both adapters and inside the click handlers, so it only takes effect
     * once setEdit triggers a rebind.
     */
    private var isEdit = false

    /**
     * Builds and returns a new fragment without touching the receiver; the "skuId" key must match
     * the one initView reads back.
     */
    fun newInstance(skuId: String): DownCoursewareFragment {
        var chooseDownCourseFragment = DownCoursewareFragment()
        val bundle = Bundle()
        bundle.putString("skuId", skuId)
        chooseDownCourseFragment.arguments = bundle
        return chooseDownCourseFragment
    }

    override fun getContentView(): Int {
        return R.layout.fragment_mine_download
    }

    override fun initView() {
        if (arguments?.get("skuId") != null) {
            skuId = arguments?.get("skuId") as String
        }
       var  linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.isSmoothScrollbarEnabled = true
        linearLayoutManager.isAutoMeasureEnabled = true
        requireView().downRv.layoutManager = linearLayoutManager
        requireView().downRv.setHasFixedSize(true)
        // Passing this fragment as the item listener routes taps on a course row to onItemClick,
        // which toggles that course's expansion.
        adapter =
            object : BaseRecyclerAdapter<MyCourseBean>(list, R.layout.item_down_finish_course, this) {
                override fun onBindViewHolder(
                    holder: SmartViewHolder,
                    model: MyCourseBean,
                    position: Int
                ) {
                    holder.itemView.edgeRl.setCornerRadius(5)
                    // isCheck drives expansion: the checked title icon goes with a visible lesson
                    // list, the unchecked icon with a hidden one.
                    if (model.isCheck) {
                        holder.itemView.titleIv.setImageResource(R.drawable.icon_live_class_check)
                        holder.itemView.courseRv.visibility = View.VISIBLE
                    } else {
                        holder.itemView.titleIv.setImageResource(R.drawable.icon_live_class_uncheck)
                        holder.itemView.courseRv.visibility = View.GONE
                    }
                    if (model.isSelect){
                        holder.itemView.checkIv.setImageResource(R.drawable.icon_check_select)
                    }else{
                        holder.itemView.checkIv.setImageResource(R.drawable.icon_check)
                    }
                    if (isEdit){
                        holder.itemView.checkIv.visibility = View.VISIBLE
                    }else{
                        holder.itemView.checkIv.visibility = View.GONE
                    }

                    // The course title is taken from its first lesson, because the course bean is
                    // built only from the grouped lesson list.
                    holder.text(
                        R.id.titleTv,
                        if (model.dataList == null) "" else model.dataList[0].courseTitle
                    )
                    // In edit mode the course checkbox flips the course flag and copies it onto
                    // every lesson; a full rebind then redraws the nested lists with the new
                    // marks.
                    holder.itemView.checkIv.setOnClickListener {
                        if (isEdit){
                            model.isSelect = !model.isSelect
                            if (model.dataList != null && model.dataList.isNotEmpty()){
                                model.dataList.forEach {
                                    it.isSelect = model.isSelect
                                }
                                adapter!!.notifyDataSetChanged()
                            }


                        }

                    }
                    holder.itemView.examTypeIv.visibility = View.GONE
                    if (model.dataList != null && model.dataList.isNotEmpty()) {
                        // A fresh inner adapter is built on each bind over the same
                        // model.dataList, so lesson clicks change the very beans that delete and
                        // selectAll later read.
                        var itemAdapter =
                            object : BaseRecyclerAdapter<MyCourseLessonBean>(
                                model.dataList,
                                R.layout.item_choose_down_finish_course_lesson, object : AdapterView.OnItemClickListener {
                                    override fun onItemClick(
                                        parent: AdapterView<*>?,
                                        view: View?,
                                        position: Int,
                                        id: Long
                                    ) {
                                        // A lesson tap in edit mode toggles that lesson and
                                        // recomputes the course flag, which is set only when every
                                        // lesson is selected. For example, with 3 lessons and 2
                                        // already selected, selecting the third makes isAll true;
                                        // deselecting any lesson clears the course flag at once.
                                        if (isEdit){
                                            model.dataList[position].isSelect =  !model.dataList[position].isSelect
                                            if (model.dataList[position].isSelect){
                                                var isAll = true
                                                model.dataList.forEach {
                                                    if (!it.isSelect){
                                                        isAll = false
                                                    }
                                                }
                                                model.isSelect = isAll
                                            }else{
                                                model.isSelect = false
                                            }
                                            // Rebinding the outer adapter redraws this course's
                                            // checkbox and rebuilds its inner list to match.
                                            adapter?.notifyDataSetChanged()

                                        }else{
                                            // Outside edit mode the tap opens the lesson's file; a
                                            // missing file shows a toast and nothing is launched.
                                            var file = File(model.dataList.get(position).filePath)
                                            if (!file.exists()) {
                                                ToastUtil.showShort(activity, "打开失败，原因：文件已经被移动或者删除")
                                                return
                                            }
                                            // The extension is the text after the last dot, so
                                            // "note.PDF" gives "PDF" and then "pdf". With no dot,
                                            // lastIndexOf returns -1 and the whole name is used.
                                            val fileName = file.name.substring(1 + file.name.lastIndexOf("."), file.name.length)
                                            val fileNameTemp = fileName.toLowerCase(Locale.getDefault())
                                            // PDF files open in PdfActivity with the path and
                                            // lesson name; any other type goes to
                                            // ToolUtils.openFile.
                                            if (fileNameTemp == "pdf") {
                                                startActivity(Intent(activity,PdfActivity::class.java).putExtra("play_path",model.dataList[position].filePath).putExtra("title",model.dataList[position].lesperiodName))
                                            }else{
                                                ToolUtils.openFile(
                                                    model.dataList.get(position).filePath,
                                                    activity
                                                )
                                            }
                                        }

                                    }

                                }) {
                                override fun onBindViewHolder(
                                    holder: SmartViewHolder,
                                    bean: MyCourseLessonBean,
                                    position: Int
                                ) {
                                    holder.text(R.id.titleTv, bean.lesperiodName ?: "")
                                    if (bean.isSelect) {
                                        (holder.findViewById(R.id.checkIv) as ImageView).setImageResource(R.drawable.icon_check_select)
                                    } else {
                                        (holder.findViewById(R.id.checkIv) as ImageView).setImageResource(R.drawable.icon_check)
                                    }
                                    if (isEdit) {
                                        (holder.findViewById(R.id.checkIv) as ImageView).visibility = View.VISIBLE
                                    } else {
                                        (holder.findViewById(R.id.checkIv) as ImageView).visibility = View.GONE
                                    }
                                }
                            }
                          // Nested scrolling is turned off so the inner list lays out inside the
                          // outer one instead of scrolling on its own.
                          var  linearLayoutManager = LinearLayoutManager(activity)
                        linearLayoutManager.isSmoothScrollbarEnabled = true
                        linearLayoutManager.isAutoMeasureEnabled = true
                        holder.itemView.courseRv.isNestedScrollingEnabled = false
                        holder.itemView.courseRv.layoutManager = linearLayoutManager
                        holder.itemView.courseRv.setHasFixedSize(true)
                        holder.itemView.courseRv.adapter = itemAdapter
                    }else{
                        // Clearing the adapter keeps a recycled row from showing the lessons of
                        // the course it was last bound to.
                        holder.itemView.courseRv.adapter = null
                    }
                }

            }
        requireView().downRv.adapter = adapter
    }

    override fun initListener() {
        // Only addLl is wired here; its clicks reach onClick below.
        requireView().addLl.setOnClickListener(this)
    }

    override fun initImmersionBar() {
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // The list is rebuilt each time the fragment resumes, so files downloaded from
        // ChooseCourseDownLoadActivity appear on return.
        getList()
    }
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.addLl ->{
                // Logs an analytics event, then asks for both storage permissions with request
                // code 10; the result comes back through onRequestPermissionsResult.
                MobclickAgent.onEvent(activity, "event180")
                MPermissionUtils.requestPermissionsResult(
                    activity, 10, arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ), object : MPermissionUtils.OnPermissionListener {
                        override fun onPermissionGranted() {
                            // The grant callback posts to the UI thread before starting the
                            // activity, which receives the same skuId.
                            activity!!.runOnUiThread {
                                startActivity(Intent(activity, ChooseCourseDownLoadActivity::class.java).putExtra("skuId",skuId))
                            }
                        }

                        override fun onPermissionDenied() {
                            MPermissionUtils.showTipsDialog(activity, "开启读写手机存储")
                        }
                    }

                )
            }
        }
    }

    /**
     * Toggles expansion for the course at position p2 and rebinds only that row.
     */
    override fun onItemClick(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
        list[p2].isCheck =  !list[p2].isCheck
        adapter!!.notifyItemChanged(p2)
    }

    private fun getList() {
        list.clear()
        var downList =
            App.instance.daoSession?.downLoadEntityDao?.queryBuilder()?.where(
                DownLoadEntityDao.Properties.State.eq(3), DownLoadEntityDao.Properties.Type.eq(3), DownLoadEntityDao.Properties.SkuId.eq(skuId), DownLoadEntityDao.Properties.UserId.eq(
                    App.instance.user_2?.id))?.build()?.list()
        if (downList == null || downList.isEmpty()) {
            requireView().loadingLayout.showEmpty()
            return
        }
        // Rows are grouped by courseId, each wrapped as a lesson bean built with false. For
        // example, rows with courseIds A, B, A give A→[row1, row3] and B→[row2]. HashMap iteration
        // sets the course order, so it is not tied to query order.
        var allMap = HashMap<String, ArrayList<MyCourseLessonBean>>()
        for (fileInfo in downList) {
            var tempList = allMap.get(fileInfo.courseId)
            if (tempList == null) {
                tempList = ArrayList<MyCourseLessonBean>()
                var courseDataInfo = MyCourseLessonBean(false, fileInfo)
                tempList?.add(courseDataInfo)
                allMap.set(fileInfo.courseId, tempList)
            } else {
                var courseDataInfo = MyCourseLessonBean(false, fileInfo)
                tempList?.add(courseDataInfo)
            }
        }
        allMap?.entries?.forEach {
            // Each group becomes one course bean, built with both boolean arguments false.
            var courseDataInfo = MyCourseBean(false,false, it.value)
            list?.add(courseDataInfo)
        }

        // The adapter is refreshed with the rebuilt list, then the loading layout switches to
        // content.
        adapter?.refresh(list)
        requireView().loadingLayout.showContent()
    }

    /**
     * isEdit is always stored; the return value is true only when there are rows and an adapter to
     * redraw, so the caller can tell whether edit mode has anything to show.
     */
    fun setEdit(show: Boolean): Boolean {
        isEdit = show
        if (list.size > 0 && adapter != null) {
            adapter?.notifyDataSetChanged()
            return true
        }
        return false
    }

    /**
     * Walks the courses in two modes. A selected course deletes all of its rows matched by sku,
     * course, type and user. Otherwise only the selected lessons are deleted, with lesperiod added
     * to the query. num counts the rows those queries match, and zero means nothing was selected.
     */
    fun delete() {
        if (list.isNotEmpty()) {
            var num = 0
            val courseIt = list.iterator()
            while (courseIt.hasNext()) {
                var courseItemInfo = courseIt.next()
                if (courseItemInfo.isSelect) {
                    //删除课程
                    App.instance.daoSession!!.clear()
                    var deleteList =
                        App.instance.daoSession?.downLoadEntityDao?.queryBuilder()?.where(
                            DownLoadEntityDao.Properties.SkuId.eq(courseItemInfo.dataList.get(0).skuId),DownLoadEntityDao.Properties.Type.eq(3),DownLoadEntityDao.Properties.CourseId.eq(
                                courseItemInfo.dataList.get(0).courseId),DownLoadEntityDao.Properties.UserId.eq(
                                App.instance.user_2?.id))?.build()?.list()
                    if (deleteList != null && deleteList.isNotEmpty()) {
                        for (downloadItemInfo in deleteList) {
                            num++
                            App.instance.daoSession!!.clear()
                            // All rows sharing this download URL are looked up. The Aria task is
                            // cancelled only when this row is the sole one, so another row still
                            // pointing at the same URL keeps its task.
                            var downList =
                                App.instance.daoSession?.downLoadEntityDao?.queryBuilder()?.where(
                                    DownLoadEntityDao.Properties.DownloadUrl.eq(
                                        downloadItemInfo.downloadUrl))?.build()?.list()
                            if (downList != null && downList.isNotEmpty()) {
                                if (downList?.size == 1) {
                                    try {
                                        if (Aria.download(this)
                                                .getFirstDownloadEntity(downloadItemInfo.downloadUrl) != null) {
                                            Aria.download(this)
                                                .load(
                                                    Aria.download(this)
                                                        .getFirstDownloadEntity(downloadItemInfo.downloadUrl).id
                                                ).cancel(true)
                                        }

                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                // The database row is deleted whether or not the Aria task was
                                // touched.
                                App.instance.daoSession?.downLoadEntityDao?.delete(
                                    downloadItemInfo)

                            }
                        }
                    }
                    // Removing through the iterator drops the course from the list while it is
                    // being walked.
                    courseIt.remove()
                } else {
                    // Lesson-level path, taken for a course that is not fully selected; its
                    // selected lessons are deleted one by one.
                    if (courseItemInfo.dataList != null && courseItemInfo.dataList.isNotEmpty()) {
                        val lessonIt = courseItemInfo.dataList.listIterator()
                        while (lessonIt.hasNext()) {
                            var infoItemInfo = lessonIt.next()
                            if (infoItemInfo.isSelect) {
                                //删除课时
                                App.instance.daoSession!!.clear()
                                var deleteList =
                                    App.instance.daoSession?.downLoadEntityDao?.queryBuilder()?.where(
                                        DownLoadEntityDao.Properties.SkuId.eq(infoItemInfo.skuId),DownLoadEntityDao.Properties.CourseId.eq(infoItemInfo.courseId),DownLoadEntityDao.Properties.Type.eq(3),DownLoadEntityDao.Properties.Lesperiod.eq(infoItemInfo.lesperiod),DownLoadEntityDao.Properties.UserId.eq(
                                            App.instance.user_2?.id))?.build()?.list()
                                if (deleteList != null && deleteList.isNotEmpty()) {
                                    for (downloadItemInfo in deleteList) {
                                        num++
                                        App.instance.daoSession!!.clear()
                                        var downList =
                                            App.instance.daoSession?.downLoadEntityDao?.queryBuilder()
                                                ?.where(
                                                    DownLoadEntityDao.Properties.DownloadUrl.eq(
                                                        downloadItemInfo.downloadUrl))
                                                ?.build()?.list()
                                        if (downList != null && downList.isNotEmpty()) {
                                            if (downList?.size == 1) {
                                                try {
                                                    if (Aria.download(this)
                                                            .getFirstDownloadEntity(downloadItemInfo.downloadUrl) != null) {
                                                        Aria.download(this)
                                                            .load(
                                                                Aria.download(this)
                                                                    .getFirstDownloadEntity(downloadItemInfo.downloadUrl).id
                                                            ).cancel(true)
                                                        // On this lesson path the Aria record is also
                                                        // removed after the cancel.
                                                        Aria.download(this)
                                                            .load(
                                                                Aria.download(this)
                                                                    .getFirstDownloadEntity(downloadItemInfo.downloadUrl).id
                                                            ).removeRecord()
                                                    }

                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            }
                                            App.instance.daoSession?.downLoadEntityDao?.delete(
                                                downloadItemInfo)

                                        }
                                    }
                                }
                                // Removes the lesson from its course's dataList through the
                                // iterator, which is safe while walking it.
                                lessonIt.remove()
                            }
                        }
                    }
                }
            }
            // No matched rows means nothing was selected, so a hint toast is shown instead.
            if (num == 0){
                ToastUtil.showShort(activity,"请先选择删除项")
            }
        // The adapter is refreshed with the trimmed list only when the list was non-empty to begin
        // with.
        adapter?.refresh(list)
        }

    }

    /**
     * Sets every course flag and every lesson flag to check and rebinds once; an empty list is
     * left untouched.
     */
    fun selectAll(check :Boolean) {
        if (list.isNotEmpty()){
            for (courseInfo in list) {
                courseInfo.isSelect = check
                if (courseInfo.dataList != null &&courseInfo.dataList.isNotEmpty()) {
                    for (lessonInfo in courseInfo.dataList) {
                        lessonInfo.isSelect = check
                    }
                }
            }
            adapter?.notifyDataSetChanged()
        }

    }
    /**
     * Results are forwarded so that MPermissionUtils can call the grant or deny listener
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
}
