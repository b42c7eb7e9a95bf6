/*
 * Shows the user's downloads for one skuId in two swipeable tabs, a course fragment and a material
 * fragment, and runs a shared edit mode over them. The right title button's text doubles as the
 * edit-mode state: "编辑" when idle and "取消" while editing, with the bottom bar of select-all and
 * delete visible. position tracks the current tab and sends every edit, select-all and delete call
 * to that tab's fragment, while each tab keeps its own select-all flag.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import vellador.zhixing.com.vellador.adapter.PagerFragmentAdapter

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.fragments.DownCourseFragment
import com.bridalor.ykxtapp.fragments.DownCoursewareFragment
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_my_down_load.*

class DownLoadListActivity : BaseActivity() {
    private var skuId = ""
    // Tab titles match fragmentList by index: 0 is the course tab and 1 the material tab, the same
    // mapping that position uses.
    private var tabList = arrayOf("课程", "资料")
    private var fragmentList: MutableList<Fragment>? = null
    private var position = 0
    private var downCoursewareFragment :DownCoursewareFragment? = null
    private var downCourseFragment :DownCourseFragment? = null
    // These are select-all flags kept per tab, and each allTv click flips the current tab's flag.
    // cancelEdit leaves them as they are, so the label shown on re-entering edit mode follows the
    // last toggle.
    private var downCourseCheck = false
    private var downCoursewareCheck = false

    override fun getContentView(): Int {
        return R.layout.activity_my_down_load
    }

    override fun initView() {
        setTitle("我的下载")
        isVisibleBack(true)
        isVisibleRight(true,"编辑",this)

    }

    override fun initListener() {
        tv_right.setOnClickListener(this)
        allTv.setOnClickListener(this)
        deleteTv.setOnClickListener(this)
    }

    override fun initData() {
        // skuId must be read before the fragments are built, since both receive it through
        // newInstance.
        skuId = intent.getStringExtra("skuId")
        setTitle(intent.getStringExtra("title")?:"我的下载")
        downCourseFragment = DownCourseFragment().newInstance(skuId)
        downCoursewareFragment = DownCoursewareFragment().newInstance(skuId)
        fragmentList = mutableListOf(downCourseFragment!!, downCoursewareFragment!!)
        vp_downLoad.adapter = PagerFragmentAdapter(supportFragmentManager!!, fragmentList, tabList)
        tab_downLoad?.setupWithViewPager(vp_downLoad)

        vp_downLoad.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(page: Int) {
                // Leave edit mode on the page being left before switching
                if(tv_right.text == "取消"){
                    cancelEdit()
                }
                position = page
            }
        })

    }

    private fun cancelEdit(){
        tv_right.text = "编辑"
        bottomLl.visibility = View.GONE
        if(position == 0){
            downCourseFragment?.setEdit(false)
        }else{
            downCoursewareFragment?.setEdit(false)
        }
    }

    private fun setCheckAllText(){
        // The inner if picks the current tab's flag and the outer one its label. For example, on
        // tab 1 with downCoursewareCheck true the text becomes "取消全选".
        allTv.text = if(if(position == 0) downCourseCheck else downCoursewareCheck) "取消全选" else "全选"
    }

    override fun onClick(v: View?) {
        // Rapid repeat taps are dropped before any analytics event or state change.
        if(ButtonUtils.isFastDoubleClick()){
            return
        }
        when(v?.id){
            R.id.tv_right ->{
                MobclickAgent.onEvent(this, "event179")
                if(tv_right.text.toString() == "编辑"){
                    val b = if(position == 0){
                        downCourseFragment?.setEdit(true)!!
                    }else{
                        downCoursewareFragment?.setEdit(true)!!
                    }
                    // setEdit(true) reports whether the fragment entered edit mode. On false the
                    // header and bottom bar stay unchanged and the select-all label is not
                    // refreshed.
                    if(b){
                        tv_right.text = "取消"
                        bottomLl.visibility = View.VISIBLE
                    }else{
                        return
                    }
                }else{
                    cancelEdit()
                }
                setCheckAllText()
            }
            R.id.allTv ->{
                MobclickAgent.onEvent(this, "event181")
                if(position == 0){
                    downCourseCheck = !downCourseCheck
                    downCourseFragment?.selectAll(downCourseCheck)
                }else{
                    downCoursewareCheck = !downCoursewareCheck
                    downCoursewareFragment?.selectAll(downCoursewareCheck)
                }
                setCheckAllText()
            }
            R.id.deleteTv ->{
                MobclickAgent.onEvent(this, "event182")
                if(position == 0){
                    downCourseFragment?.delete()
                }else{
                    downCoursewareFragment?.delete()
                }
            }
        }
    }


}
