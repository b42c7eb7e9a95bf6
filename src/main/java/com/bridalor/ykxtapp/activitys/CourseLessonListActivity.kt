/*
 * Lists a class's lessons and lets each one open its homework. initData reads skuId, then
 * listLesperiodBySkuIdAndUserId fetches the lessons off the main thread and delivers them on it
 * while the screen lives. Each answer refills the list the adapter wraps and switches
 * loadingLayout between the rows and an empty state. Binding sets each row's badge text and tap
 * from workStatus, and openHomework turns that status into a route with the extras the answer
 * screen reads.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespSpecialClassBean
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_course_lesson_list.*

/**
 * 课时列表: the lessons of one class with their after-class homework (route
 * /app/class/course/CourseLessonListActivity, extra skuId), opened from the homework class list
 * (CourseListActivity). A lesson's homework opens the answer screen as the class screens do:
 * workStatus "1" a new attempt, "2"/"4" the answer sheet, "3" only a toast.
 */
class CourseLessonListActivity : BaseActivity() {

    private var skuId = ""
    // Shared with the adapter, so each load clears and refills this list in place.
    private val list: MutableList<RespSpecialClassBean.DataBean> = ArrayList()
    private var adapter: BaseRecyclerAdapter<RespSpecialClassBean.DataBean>? = null

    override fun getContentView(): Int {
        return R.layout.activity_course_lesson_list
    }

    override fun initView() {
        setTitle("课时列表")
        isVisibleBack(true)
        lessonRv.layoutManager = LinearLayoutManager(this)
        adapter = object : BaseRecyclerAdapter<RespSpecialClassBean.DataBean>(list, R.layout.item_course_lesson_list, null) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespSpecialClassBean.DataBean?, position: Int) {
                holder?.text(R.id.titleTv, model?.name ?: "")
                // Type "2" lessons show no time. Otherwise beginDate and endDate are joined with
                // "-": "09:00" and "10:00" give "09:00-10:00", a null beginDate leaves "10:00",
                // and a null endDate leaves "09:00-".
                holder?.text(R.id.timeTv, if (model?.type == "2") "" else (if (model?.beginDate != null) model.beginDate + "-" else "") + (model?.endDate ?: ""))
                // Without a holder or the homework view, binding of this row stops here.
                val homeWork = holder?.findViewById<View>(R.id.homeWork) ?: return
                // A null or "0" status hides the badge, while "1" and any status not listed below
                // are labelled 课后作业.
                if (model?.workStatus != null && model.workStatus != "0") {
                    homeWork.visibility = View.VISIBLE
                    holder.text(R.id.homeWork, when (model.workStatus) {
                        "2" -> "待批阅"
                        "3" -> "批阅中"
                        "4" -> "已批阅"
                        else -> "课后作业"
                    })
                    homeWork.setOnClickListener { openHomework(model) }
                } else {
                    homeWork.visibility = View.GONE
                    // Holders are reused, so the listener is cleared here; otherwise a row without
                    // homework could still open the lesson last bound to that view.
                    homeWork.setOnClickListener(null)
                }
            }
        }
        lessonRv.adapter = adapter
    }

    override fun initListener() {
    }

    override fun initData() {
        if (intent.hasExtra("skuId")) {
            skuId = intent.getStringExtra("skuId") ?: ""
        }
        listLesperiodBySkuIdAndUserId()
    }

    override fun onClick(v: View?) {
    }

    private fun openHomework(model: RespSpecialClassBean.DataBean) {
        // Rapid repeat taps are dropped, so one tap opens one answer screen.
        if (ButtonUtils.isFastDoubleClick()) return
        // A new attempt passes examPaperId as both relationId and id. The answer sheet is reached
        // through userExamPaperId as reportId, with tips "1". A status with no branch here, such
        // as one labelled 课后作业 other than "1", does nothing on tap.
        when (model.workStatus) {
            "1" -> ARouter.getInstance().build("/app/exercises/TakingExamActivity")
                .withString("relationId", model.examPaperId)
                .withString("id", model.examPaperId)
                .withString("subjectId", "0")
                .withString("type", "0")
                .withString("relationType", "2")
                .withString("catg", "27")
                .withString("title", "课后作业")
                .withString("catgName", "课后作业")
                .navigation(this)
            "2", "4" -> ARouter.getInstance().build("/app/exercises/TakingExamActivity")
                .withString("subjectId", "0")
                .withString("reportId", model.userExamPaperId)
                .withString("relationType", "2")
                .withString("catg", "27")
                .withString("id", model.examPaperId)
                .withString("tips", "1")
                .navigation(this)
            "3" -> toast("老师批注中")
        }
    }

    private fun listLesperiodBySkuIdAndUserId() {
        RetrofitFactory.getFactory().createService().listLesperiodBySkuIdAndUserId(skuId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespSpecialClassBean>(this) {
                override fun onSuccess(t: RespSpecialClassBean?) {
                    list.clear()
                    // Unlike the notice list, nothing is filtered here. Code 0 with null data
                    // gives an empty list and the empty state, with no toast.
                    if (t != null && t.code == 0) {
                        t.data?.let { list.addAll(it) }
                    } else {
                        t?.message?.let { ToastUtil.showShort(this@CourseLessonListActivity, it) }
                    }
                    adapter?.refresh(list)
                    if (list.isEmpty()) loadingLayout.showEmpty("暂无课时") else loadingLayout.showContent()
                }

                override fun onFail(e: ApiException?) {
                    // A failure leaves the list and adapter as they are and offers no retry.
                    loadingLayout.showEmpty("暂无课时")
                }
            })
    }
}
