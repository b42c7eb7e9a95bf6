/*
 * Shows course project categories as ViewPager pages with matching tabs, one SystemClassFragment
 * per project. initData loads the project list through listSkuProject on an IO thread, bound to
 * the activity lifecycle and delivered on the main thread. A successful, non-empty reply replaces
 * allList and fragmentList, sets the adapter and links the tab bar. The page listener and the list
 * load share position, projectId and projectTitle, which the right-hand button passes to
 * SystemItemClassActivity.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import vellador.zhixing.com.vellador.adapter.SystemCategoryFragmentAdapter
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespSystemItemBean
import com.bridalor.ykxtapp.fragments.SystemClassFragment
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_course_class.*

/**
 * 课程班级首页
 *
 */
class SystemClassActivity : BaseActivity(), View.OnClickListener, AdapterView.OnItemClickListener {
    // Holds one fragment per entry of allList, in the same order, so a page index also indexes
    // allList.
    private var fragmentList: ArrayList<Fragment> = ArrayList()
    private var allList: MutableList<RespSystemItemBean.DataBean> = mutableListOf()
    // Index of the last selected page; it stays 0 until the user switches pages, matching the
    // first project chosen after loading.
    private var position: Int = 0
    // Id and name of the selected project: empty until the list loads, then the first project,
    // then updated on each page switch.
    private var projectId = ""
    private var projectTitle = ""

    override fun getContentView(): Int {
        return R.layout.activity_course_class
    }

    override fun initView() {
        setTitle("课程班级")
        isVisibleBack(true, 0, this)
        // This activity is passed as the click target here and for the back button, so onClick
        // handles both ll_back and ll_right.
        isVisibleRight(true, R.drawable.icon_system_class_select, this)

    }

    override fun initListener() {
        courseVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(arg0: Int) {

            }

            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
            }


            // Copies the selected page's project into the shared fields so the right-hand button
            // opens the matching project; selecting page 2, for example, takes allList[2]'s id and
            // name.
            override fun onPageSelected(selectPosition: Int) {
                position = selectPosition
                if (allList.size > position) {
                    projectId = allList[position].id
                }

                projectTitle = allList[position].projectName

                //课程列表类目切换时
                val map: MutableMap<String, String> = HashMap()
                // The analytics event carries the project id under mid and its name under name.
                map["mid"] = allList[position].id
                map["name"] = allList[position].projectName
                MobclickAgent.onEvent(this@SystemClassActivity, "event068", map)
            }
        })
    }

    override fun initData() {
        getTab()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_back -> {
                //课程班级类目列表顶部返回
                MobclickAgent.onEvent(this@SystemClassActivity, "event067")
                finish()
            }

            // Passes the current page index and project so SystemItemClassActivity can start from
            // the same project.
            R.id.ll_right -> {
                startActivity(
                    Intent(this, SystemItemClassActivity::class.java).putExtra(
                        "position",
                        position
                    )
                        .putExtra("projectId", projectId)
                        .putExtra("projectTitle", projectTitle)
                )

            }

        }

    }

    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {

    }

    private fun getTab() {
        RetrofitFactory.getFactory().createService()
            .listSkuProject()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespSystemItemBean>(this@SystemClassActivity) {
                override fun onSuccess(examBean: RespSystemItemBean?) {
                    if (examBean != null) {
                        if (examBean.code == 0) {
                            if (examBean.data != null) {
                                if (!examBean.data.isEmpty()) {
                                    // Both lists are cleared before refilling so a repeated load
                                    // doesn't append duplicate projects or pages.
                                    allList.clear()
                                    fragmentList.clear()
                                    allList.addAll(examBean.data)

                                    projectId = allList[0].id
                                    projectTitle = allList[0].projectName

                                    // Each fragment is created with its project id and its index
                                    // in the list.
                                    for (i in examBean.data.indices) {
                                        fragmentList.add(
                                            SystemClassFragment().newInstance(
                                                examBean.data[i].id,
                                                i
                                            )
                                        )
                                    }
                                    courseVp.adapter = SystemCategoryFragmentAdapter(
                                        supportFragmentManager,
                                        fragmentList,
                                        examBean.data
                                    )
                                    // Linking the tab bar after the adapter is set lets it build
                                    // one tab per adapter page.
                                    courseTb?.setupWithViewPager(findViewById(R.id.courseVp))
                                    // With 4 or more projects the tabs scroll; with 1 to 3 they
                                    // are fixed.
                                    if (examBean.data.size > 3) {
                                        // scrollable tabs
                                        courseTb.tabMode = 0
                                    } else {
                                        // fixed tabs
                                        courseTb.tabMode = 1
                                    }

                                }
                            }


                        }
                    }
                }

                // A failed load leaves the lists and the pager as they were.
                override fun onFail(e: ApiException?) {

                }
            })
    }

}
