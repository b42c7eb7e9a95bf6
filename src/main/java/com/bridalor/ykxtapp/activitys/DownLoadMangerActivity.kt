/*
 * Manages cached class downloads in two tabs, a course fragment and a courseware fragment, with a
 * title-button edit mode. The right button's text holds the edit state, and the bottom bar offers
 * select-all and delete for the current tab. selectPosition sends each action to one fragment, and
 * each tab keeps its own select-all flag. Unlike DownLoadListActivity, clicks are not debounced,
 * the fragments get no arguments, and the select-all label is refreshed only after allTv clicks.
 */
package com.bridalor.ykxtapp.activitys

import android.annotation.SuppressLint
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import vellador.zhixing.com.vellador.adapter.PagerFragmentAdapter

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.fragments.DownLoadCourseFragment
import com.bridalor.ykxtapp.fragments.DownLoadCoursewareFragment
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_my_down_load.*

@SuppressLint("SetTextI18n")
class DownLoadMangerActivity : BaseActivity() {
    private var tabList = arrayOf("课程", "课件")
    private var fragmentList: MutableList<Fragment>? = null
    // These per-tab select-all flags are not reset by cancelEdit, so a later edit session starts
    // from the last toggled value.
    private var courseCheckAll = false
    private var coursewareCheckAll = false
    private var downLoadCoursewareFragment: DownLoadCoursewareFragment? = null
    private var downLoadCourseFragment: DownLoadCourseFragment? = null
    // Index of the shown tab, updated only after onPageSelected has closed edit mode on the
    // previous one.
    private var selectPosition = 0

    override fun getContentView(): Int {
        return R.layout.activity_my_down_load
    }

    override fun initView() {
        setTitle("班级缓存")
        isVisibleBack(true)
        isVisibleRight(true,"编辑",this)

    }

    override fun initListener() {
        tv_right.setOnClickListener(this)
        allTv.setOnClickListener(this)
        deleteTv.setOnClickListener(this)
    }

    override fun initData() {
        downLoadCoursewareFragment = DownLoadCoursewareFragment()
        downLoadCourseFragment = DownLoadCourseFragment()
        fragmentList = mutableListOf(downLoadCourseFragment!!,downLoadCoursewareFragment!!)
        vp_downLoad.adapter = PagerFragmentAdapter(supportFragmentManager!!, fragmentList, tabList)
        tab_downLoad?.setupWithViewPager(vp_downLoad)
        val pageChangeListener = object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(page: Int) {
                // Leave edit mode on the page being left before switching
                if(tv_right.text == "取消"){
                    cancelEdit()
                }
                selectPosition = page
            }
        }
        vp_downLoad.addOnPageChangeListener(pageChangeListener)

    }

    private fun setCheckAllText(){
        // For example, selectPosition 0 with courseCheckAll true gives "取消全选"; otherwise the text
        // is "全选".
        allTv.text = if(if(selectPosition == 0) courseCheckAll else coursewareCheckAll) "取消全选" else "全选"
    }

    private fun cancelEdit(){
        bottomLl.visibility = View.GONE
        tv_right.text = "编辑"
        // A fixed false is passed on, so the page always leaves edit mode.
        if(selectPosition==0){
            downLoadCourseFragment?.allEdit(false)
        }else{
            downLoadCoursewareFragment?.allEdit(false)
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.deleteTv ->{
                MobclickAgent.onEvent(this, "event178")
                if(selectPosition == 0){
                    downLoadCourseFragment?.delete()
                }else{
                    downLoadCoursewareFragment?.delete()
                }
            }
            R.id.allTv ->{
                MobclickAgent.onEvent(this, "event177")
                if(selectPosition==0){
                    // The flag flips only when the fragment exists, so a null fragment leaves both
                    // the flag and the label unchanged.
                    downLoadCourseFragment?.let {
                        courseCheckAll = !courseCheckAll
                        it.checkAll(courseCheckAll)
                    }
                }else{
                    downLoadCoursewareFragment?.let {
                        coursewareCheckAll = !coursewareCheckAll
                        it.checkAll(coursewareCheckAll)
                    }
                }
                setCheckAllText()
            }
            R.id.tv_right ->{
                if(tv_right.text == "编辑"){
                    MobclickAgent.onEvent(this, "event171")
                    val b = if(selectPosition == 0){
                        // allEdit(true) reports whether edit mode started. A null fragment counts
                        // as true, so the header and bottom bar still switch.
                        downLoadCourseFragment?.allEdit(true) ?: true
                    }else{
                        downLoadCoursewareFragment?.allEdit(true) ?: true
                    }
                    if(b){
                        bottomLl.visibility = View.VISIBLE
                        tv_right.text = "取消"
                    }else{
                        // On false nothing changes, and the select-all label is not touched.
                        return
                    }
                }else{
                    // Entering and leaving edit mode log different events, while
                    // DownLoadListActivity logs one event for both.
                    MobclickAgent.onEvent(this, "event174")
                    cancelEdit()
                }
            }
        }
    }
}
