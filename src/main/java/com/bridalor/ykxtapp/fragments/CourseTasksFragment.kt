/*
 * Fields hold the course's sku, notice, presale time and type, which setData fills and showData
 * reads, so the data can arrive before or after the view exists. initView builds the group adapter
 * over the shared groups list, and initData then calls showData. A later setData calls showData
 * again, but only once a view is present. showData fills the two texts and, when a sku is known,
 * asks for the chapter list with the fixed arguments "1" and "100", then replaces the group list
 * with the result.
 */
package com.bridalor.ykxtapp.fragments

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.GroupCourseTaskAdapter
import com.bridalor.ykxtapp.entity.BaseResponse
import com.bridalor.ykxtapp.entity.RespCourseTaskBean
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.BaseObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Schedule tab (课表) of CourseDetailActivity: the course's notice and presale time, and its
 * chapters as groups that open on a tap. CourseDetailObserver and IsBySkuObserver hand it the sku
 * through setData once the course page has its details; the list loads then.
 */
class CourseTasksFragment : BaseFragment() {
    var skuId = ""
    var isBuy = false
    private var notice = ""
    private var presaleTime = ""
    private var spuType: String? = null
    /**
     * The adapter is built over this list object, so each response clears and refills it in place
     * rather than replacing it.
     */
    private val groups = ArrayList<RespCourseTaskBean.DataBean.RecordsBean>()
    private var adapter: GroupCourseTaskAdapter? = null

    override fun getContentView(): Int = R.layout.fragment_course_tasks

    override fun initView() {
        val rv = requireView().findViewById<RecyclerView>(R.id.courseTaskRv)
        rv.layoutManager = LinearLayoutManager(context)
        adapter = GroupCourseTaskAdapter(context, groups, null, null)
        // A header tap toggles its group: an expanded group collapses and any other expands.
        adapter!!.setOnHeaderClickListener { _, _, groupPosition ->
            if (adapter!!.isExpand(groupPosition)) adapter!!.collapseGroup(groupPosition)
            else adapter!!.expandGroup(groupPosition)
        }
        rv.adapter = adapter
    }

    override fun initListener() {
    }

    override fun initData() {
        showData()
    }

    override fun initImmersionBar() {
    }

    override fun onClick(v: View?) {
    }

    /** Interview courses (spuType "8") list their lessons as type "2", all others as type "1". */
    fun setData(skuId: String, isBuy: Boolean, notice: String, presaleTime: String, spuType: String?) {
        this.skuId = skuId
        this.isBuy = isBuy
        this.notice = notice
        this.presaleTime = presaleTime
        this.spuType = spuType
        // With no view yet, the new values wait in the fields until initData shows them.
        if (view != null) showData()
    }

    private fun showData() {
        val root = view ?: return
        root.findViewById<TextView>(R.id.courseNoticeTv).apply {
            text = notice
            // An empty notice hides its text view instead of showing a blank line; the presale
            // time below follows the same rule.
            visibility = if (notice.isEmpty()) View.GONE else View.VISIBLE
        }
        root.findViewById<TextView>(R.id.coursePresaleTv).apply {
            text = presaleTime
            visibility = if (presaleTime.isEmpty()) View.GONE else View.VISIBLE
        }
        // The texts are shown even without a sku, but no request is made: skuId starts as "", so
        // initData before any setData loads no chapters.
        if (skuId.isEmpty()) return
        // The request runs on the io scheduler and is bound to the fragment's lifecycle; the
        // callback runs on the main thread, where the list and adapter may be touched.
        RetrofitFactory.getFactory().createService()
            .listCourseNewForWritten("1", "100", skuId, if (spuType == "8") "2" else "1")
            .compose(bindToLifecycle<BaseResponse<RespCourseTaskBean.DataBean>>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResponse<RespCourseTaskBean.DataBean>>(context) {
                override fun onSuccess(t: BaseResponse<RespCourseTaskBean.DataBean>?) {
                    // The old records are dropped first, so a repeated setData does not duplicate
                    // chapters; a null data or records leaves the list empty.
                    groups.clear()
                    t?.data?.records?.let { groups.addAll(it) }
                    adapter?.notifyDataChanged()
                }
            })
    }
}
