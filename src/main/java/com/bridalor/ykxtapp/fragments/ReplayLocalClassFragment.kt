/*
 * Shows a list of courses as expandable rows, each holding a nested list of that course's lessons.
 * Tapping a course row flips its isCheck flag to show or hide its lessons. Tapping a lesson makes
 * it the only selected lesson across all courses, then either opens a recording player or passes
 * the lesson to the hosting activity. initView builds the outer adapter over the shared list
 * field, and setList refills that same list in place before refreshing the adapter.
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
import com.bridalor.ykxtapp.views.RoundRectLayout

import kotlinx.android.synthetic.main.fragment_online_class.view.*

class ReplayLocalClassFragment : BaseFragment(), AdapterView.OnItemClickListener {

    // This single list instance is handed to the outer adapter and read by the lesson click
    // handler, so it must be mutated in place rather than reassigned.
    private var list: MutableList<MyCourseBean>? = mutableListOf()
    override fun initImmersionBar() {

    }

    override fun getContentView(): Int {
        return R.layout.fragment_online_class
    }

    private var adapter: BaseRecyclerAdapter<MyCourseBean>? = null
    override fun initView() {
        // The fragment is passed as the adapter's click listener, so taps on course rows reach
        // onItemClick below.
        view!!.classRv.layoutManager = LinearLayoutManager(activity)
        adapter = object : BaseRecyclerAdapter<MyCourseBean>(
            list,
            R.layout.item_down_finish_course,
            this@ReplayLocalClassFragment
        ) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: MyCourseBean?, position: Int) {
                (holder?.findViewById(R.id.root_layout) as RoundRectLayout).setCornerRadius(5)
                // isCheck controls expansion: a checked course shows the check icon and its lesson
                // list, an unchecked one hides the list.
                if (model!!.isCheck) {
                    (holder?.findViewById(R.id.titleIv) as ImageView).setImageResource(R.drawable.icon_live_class_check)
                    holder?.findViewById(R.id.courseRv)!!.visibility = View.VISIBLE
                } else {
                    (holder?.findViewById(R.id.titleIv) as ImageView).setImageResource(R.drawable.icon_live_class_uncheck)
                    holder?.findViewById(R.id.courseRv)!!.visibility = View.GONE
                }

                holder?.findViewById(R.id.statusGVG)!!.visibility = View.GONE
                // The course title comes from the first lesson's courseTitle, and the text is
                // empty when dataList is null.
                holder?.text(R.id.titleTv, if (model.dataList == null) "" else model.dataList[0].courseTitle)
                if (model.dataList != null && model.dataList.isNotEmpty()) {
                    // A new inner adapter is built on every bind of a course row, so a rebind of
                    // the outer row refreshes its lesson highlights.
                    val itemAdapter = object : BaseRecyclerAdapter<MyCourseLessonBean>(
                        model.dataList,
                        R.layout.item_choose_down_finish_course_lesson,
                        object : AdapterView.OnItemClickListener {
                            override fun onItemClick(parent: AdapterView<*>?, view: View?, itemPos: Int, id: Long) {
                                // Repeated rapid taps are ignored.
                                if (ButtonUtils.isFastDoubleClick()) {
                                    return
                                }

                                // Selection is cleared in every course, not just this one, so at
                                // most one lesson is highlighted in the whole list.
                                for (i in 0..list!!.size - 1) {
                                    list!![i].dataList.forEach {
                                        it.isSelect = false
                                    }
                                }

                                model.dataList[itemPos].isSelect = true
                                // The whole outer list is rebound so that each course row rebuilds
                                // its inner adapter and the old highlight disappears.
                                adapter?.notifyDataSetChanged()
                                if (model.dataList[itemPos].type == 2) {
                                    (activity as RePlayLocalActivity).finishActivity()
                                    startActivity(
                                        Intent(
                                            activity,
                                            RePlayLocalRecordingActivity::class.java
                                        ).putExtra(
                                            "filePath",
                                            if (model.dataList[itemPos].filePath.endsWith(".mp4")) model.dataList[itemPos].filePath else String.format("http://127.0.0.1:%d%s", 8081, model.dataList[itemPos].filePath)
                                        ).putExtra(
                                            "relationId", model.dataList[itemPos].lesperiod
                                        ).putExtra("title", model.dataList[itemPos].lesperiodName)
                                            .putExtra(
                                                "skuId",
                                                model.dataList[itemPos].skuId
                                            )
                                    )
                                } else {
                                    (activity as RePlayLocalActivity).nextVideo(
                                        model.dataList[itemPos].filePath,
                                        model.dataList[itemPos].courseId,
                                        model.dataList[itemPos].lesperiod
                                    )
                                }
                            }

                        }) {
                        // Lesson rows use their own statusGVG and titleTv views, and the title
                        // colour follows the isSelect flag set by the click handler.
                        override fun onBindViewHolder(holder: SmartViewHolder?, bean: MyCourseLessonBean?, itemPosition: Int) {
                            holder?.text(R.id.titleTv, bean!!.lesperiodName ?: "")
                            holder?.findViewById(R.id.statusGVG)!!.visibility = View.GONE
                            if (bean!!.isSelect) {
                                holder?.textColorId(R.id.titleTv, R.color.color_ff4e00)
                            } else {
                                holder?.textColorId(R.id.titleTv, R.color.color_1A1A1A)
                            }
                        }
                    }
                    // Nested scrolling is turned off so the inner list does not scroll on its own;
                    // scrolling happens on the outer list.
                    val linearLayoutManager = LinearLayoutManager(activity)
                    linearLayoutManager.isSmoothScrollbarEnabled = true
                    linearLayoutManager.isAutoMeasureEnabled = true
                    (holder?.findViewById(R.id.courseRv) as RecyclerView).isNestedScrollingEnabled = false
                    (holder?.findViewById(R.id.courseRv) as RecyclerView).layoutManager = linearLayoutManager
                    (holder?.findViewById(R.id.courseRv) as RecyclerView).setHasFixedSize(true)
                    (holder?.findViewById(R.id.courseRv) as RecyclerView).adapter = itemAdapter
                } else {
                    (holder?.findViewById(R.id.courseRv) as RecyclerView).adapter = null
                }
            }
        }

        view!!.classRv.adapter = adapter
    }

    // Toggles expansion of the tapped course and rebinds only that row, which shows or hides its
    // lessons through the isCheck branch in onBindViewHolder.
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        list!![position].isCheck = !list!![position].isCheck
        adapter!!.notifyItemChanged(position)
    }

    override fun initListener() {

    }

    override fun initData() {

    }

    override fun onClick(v: View?) {
        // No view ids are handled, so clicks routed here do nothing.
        when (v?.id) {
        }
    }

    // Copies the data into the existing list instead of replacing it, which keeps the list
    // reference held by the adapter and the click handler. If the adapter is not built yet, the
    // filled list is still picked up when initView creates it.
    fun setList(data: MutableList<MyCourseBean>) {
        list?.clear()
        list?.addAll(data)
        adapter?.refresh(list)
    }

}
