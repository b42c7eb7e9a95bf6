/*
 * Shows locally stored course recordings as a two-level list: each outer row is a course that
 * expands on tap to reveal its lessons in a nested RecyclerView. Picking a lesson clears selection
 * across all courses and marks that lesson. A type 1 lesson's archive is then unpacked through
 * UnZiper behind a popup before opening RePlayLocalActivity; other lessons get a playable path or
 * local URL handed to the hosting activity. Data arrives from outside through setList, and the
 * host must be RePlayLocalRecordingActivity because the fragment casts its activity to that type.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.RePlayLocalActivity
import com.bridalor.ykxtapp.activitys.RePlayLocalRecordingActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.MyCourseBean
import com.bridalor.ykxtapp.entity.MyCourseLessonBean
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.UnZiper
import com.bridalor.ykxtapp.views.RoundRectLayout
import com.bridalor.ykxtapp.views.popwindow.UnZipPopupWindow
import kotlinx.android.synthetic.main.fragment_online_class.*
import java.io.File

class ReplayLocalRecordingClassFragment : BaseFragment(), AdapterView.OnItemClickListener {

    /**
     * Backing list shared by the outer adapter, the lesson click handler and onItemClick; setList
     * clears and refills this same instance rather than assigning a new one.
     */
    private var list: MutableList<MyCourseBean>? = ArrayList()
    private var adapter: BaseRecyclerAdapter<MyCourseBean>? = null

    override fun getContentView(): Int {
        return R.layout.fragment_online_class
    }

    override fun initImmersionBar() {}

    override fun initView() {
        // The popup is created here, so createUnziper only shows it once initView has run.
        unZipPow = UnZipPopupWindow(activity)
        unZipPow?.setBackPressedCancel(false)
        classRv.layoutManager = LinearLayoutManager(activity)
        // The fragment itself is passed as the item click listener, so a tap on a course row
        // reaches onItemClick below.
        adapter = object : BaseRecyclerAdapter<MyCourseBean>(
                list,
                R.layout.item_down_finish_course, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: MyCourseBean?, position: Int) {
                val itemChildRv: RoundRectLayout? =
                        holder?.findViewById(R.id.itemChildRv) as RoundRectLayout
                itemChildRv?.setCornerRadius(5)
                // isCheck is the expanded state: it picks the arrow icon and whether the nested
                // lesson list courseRv is visible.
                if (model!!.isCheck) {
                    (holder?.findViewById(R.id.titleIv) as ImageView).setImageResource(R.drawable.icon_live_class_check)
                    holder?.findViewById<View>(R.id.courseRv)!!.visibility = View.VISIBLE
                } else {
                    (holder?.findViewById(R.id.titleIv) as ImageView).setImageResource(R.drawable.icon_live_class_uncheck)
                    holder?.findViewById<View>(R.id.courseRv)!!.visibility = View.GONE
                }
                holder?.findViewById<View>(R.id.lineView)!!.visibility = View.GONE
                // The course title comes from the first lesson's courseTitle; a course with no
                // lessons gets an empty title.
                holder?.text(R.id.title, if (model!!.dataList.isNullOrEmpty()) "" else model.dataList[0].courseTitle)
                if (model.dataList != null && model.dataList.isNotEmpty()) {
                    // A fresh lesson adapter is built on every bind of a course row, so lesson
                    // colours follow whatever isSelect holds at bind time.
                    val itemAdapter = object : BaseRecyclerAdapter<MyCourseLessonBean>(
                            model.dataList,
                            R.layout.item_choose_down_finish_course_lesson,
                            object : AdapterView.OnItemClickListener {
                                override fun onItemClick(parent: AdapterView<*>?, view: View?, itemPos: Int, id: Long) {
                                    // Returns early when ButtonUtils.isFastDoubleClick reports
                                    // true, so a burst of taps starts at most one playback or
                                    // unzip.
                                    if (ButtonUtils.isFastDoubleClick()) {
                                        return
                                    }
                                    // Clears isSelect on every lesson of every course so one
                                    // lesson stays highlighted. The outer notifyDataSetChanged
                                    // then rebinds all course rows, which rebuilds their nested
                                    // adapters with the new colours.
                                    for (i in 0 until list!!.size) {
                                        for (a in list!![i].dataList) {
                                            a.isSelect = false
                                        }
                                    }
                                    model.dataList[itemPos].isSelect = true
                                    adapter?.notifyDataSetChanged()
                                    if (model.dataList[itemPos].type == 1) {
                                        val downloadFile = File(model.dataList[itemPos].filePath)
                                        // When the archive exists it is unpacked first. Otherwise
                                        // the host is finished and RePlayLocalActivity opens with
                                        // the raw filePath.
                                        if (downloadFile.exists()) {
                                            createUnziper(downloadFile, model.dataList[itemPos].lesperiod,model.dataList[itemPos].skuId)
                                        } else {
                                            (activity as RePlayLocalRecordingActivity).finishActivity()
                                            startActivity(Intent(activity, RePlayLocalActivity::class.java)
                                                    .putExtra("skuId", model.dataList[itemPos].skuId)
                                                    .putExtra("lesperiod", model.dataList[itemPos].lesperiod)
                                                    .putExtra("filePath", model.dataList[itemPos].filePath))
                                        }
                                    } else {
                                        // non-mp4 files are played through the local server on port 8081
                                        (activity as RePlayLocalRecordingActivity).nextVideo(
                                                if (model.dataList[itemPos].filePath.endsWith(".mp4")) model.dataList[itemPos].filePath else
                                                    String.format("http://127.0.0.1:%d%s",
                                                            8081, model.dataList[itemPos].filePath),
                                                model.dataList[itemPos].courseId,
                                                model.dataList[itemPos].lesperiod,
                                                model.dataList[itemPos].lesperiodName)
                                    }
                                }
                            }) {
                        override fun onBindViewHolder(holder: SmartViewHolder?, bean: MyCourseLessonBean?, position: Int) {
                            // A null lesperiodName shows as an empty title rather than the text
                            // "null".
                            holder?.text(R.id.title, if(bean!!.lesperiodName==null) "" else bean.lesperiodName)
                            holder?.findViewById<View>(R.id.lineView)!!.visibility = View.GONE
                            // The selected lesson's title uses color_ff4e00 and every other lesson
                            // uses color_1A1A1A.
                            if (bean!!.isSelect) {
                                holder?.textColorId(R.id.title, R.color.color_ff4e00)
                            } else {
                                holder?.textColorId(R.id.title, R.color.color_1A1A1A)
                            }
                        }
                    }
                    // Auto-measure lets the nested list size itself to its lessons inside the
                    // outer row. Disabling nested scrolling just below leaves scrolling to the
                    // outer classRv.
                    val linearLayoutManager = LinearLayoutManager(activity)
                    linearLayoutManager.isSmoothScrollbarEnabled = true
                    linearLayoutManager.isAutoMeasureEnabled = true
                    (holder?.findViewById(R.id.courseRv) as RecyclerView).isNestedScrollingEnabled = false
                    (holder?.findViewById(R.id.courseRv) as RecyclerView).setLayoutManager(linearLayoutManager)
                    (holder?.findViewById(R.id.courseRv) as RecyclerView).setHasFixedSize(true)
                    (holder?.findViewById(R.id.courseRv) as RecyclerView).setAdapter(itemAdapter)
                } else {
                    (holder?.findViewById(R.id.courseRv) as RecyclerView).setAdapter(null)
                }
            }
        }
        classRv.adapter = adapter
    }


    /**
     * Toggles the tapped course between expanded and collapsed and rebinds only that row.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        list!![position].isCheck = !list!![position].isCheck
        adapter!!.notifyItemChanged(position)
    }

    override fun initListener() {}

    override fun initData() {}

    /**
     * No view ids are handled, so clicks routed here do nothing.
     */
    override fun onClick(p0: View?) {
        when (p0?.id) {


        }
    }


    /**
     * Shown during extraction and dismissed by either UnZiper callback or by onDestroy.
     */
    private var unZipPow: UnZipPopupWindow? = null

    /**
     * Shows the popup anchored on allLl, then unpacks downloadFile into the directory from
     * getUnzipDir. Each callback re-checks the activity and switches to the UI thread with
     * runOnUiThread before touching views.
     */
    fun createUnziper(downloadFile: File, lesperiod: String, skuId: String) {
        if (unZipPow != null) {
            if (unZipPow != null) {
                unZipPow!!.show(allLl)
            }
        }
        val dir = getUnzipDir(downloadFile)
        //解压
        val unZiper = UnZiper(object : UnZiper.UnZipListener {
            override fun onUnZipFinish() {
                // Bails out if the fragment is detached or the activity is finishing, so no popup,
                // activity or toast work runs against a dead host.
                if (activity == null) {
                    return
                }
                if (activity!!.isFinishing) {
                    return
                }
                activity!!.runOnUiThread(object : Runnable {
                    override fun run() {
                        if (unZipPow != null) {
                            unZipPow?.dismiss()
                        }
                        // The archive is deleted once extraction finishes. RePlayLocalActivity
                        // then receives the archive's absolute path along with skuId and
                        // lesperiod.
                        ToolUtils.delete(downloadFile)
                        (activity as RePlayLocalRecordingActivity).finishActivity()
                        startActivity(Intent(activity, RePlayLocalActivity::class.java)
                                .putExtra("filePath", downloadFile.absolutePath.toString())
                                .putExtra("skuId", skuId)
                                .putExtra("lesperiod", lesperiod))
                    }
                })
            }

            override fun onError(errorCode: Int, message: String?) {

                if (activity == null) {
                    return
                }
                if (activity!!.isFinishing) {
                    return
                }
                activity!!.runOnUiThread(object : Runnable {
                    override fun run() {
                        if (unZipPow != null) {
                            unZipPow?.dismiss()
                        }
                        // On failure the archive is deleted as well, and the toast tells the user
                        // to download it again.
                        ToolUtils.delete(downloadFile)

                        ToastUtil.showShort(activity, "解压失败,重新下载")
                    }
                })
            }


        }, downloadFile, dir)
        unZiper.unZipFile()

    }

    /**
     * Builds a sibling directory named after the file up to its first dot: "/d/lesson.v1.zip"
     * gives "/d/lesson". A name without a dot is used whole, so "/d/lesson" gives "/d/lesson".
     */
    private fun getUnzipDir(oriFile: File): String {
        val fileName = oriFile.name
        val sb = StringBuilder()
        sb.append(oriFile.parent).append("/")
        val index = fileName.indexOf(".")
        if (index == -1) sb.append(fileName) else sb.append(fileName.substring(0, index))
        return sb.toString()
    }


    /**
     * If initView has not run yet, adapter is null and only the list is filled; the adapter
     * created later in initView is built over this same list.
     */
    fun setList(data: List<MyCourseBean>) {
        list?.clear()
        list?.addAll(data)
        adapter?.refresh(list)
    }


    /**
     * Dismisses a popup still showing, for example if the fragment is destroyed mid-extraction, so
     * it does not stay attached to the window.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (unZipPow != null && unZipPow!!.isShowing) {
            unZipPow?.dismiss()
        }
    }
}
