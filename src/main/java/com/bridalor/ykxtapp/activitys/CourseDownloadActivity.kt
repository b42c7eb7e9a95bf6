/*
 * Hosts a three-tab pager (资料区, 录播课, 回放课) for course downloads, plus a header popup that leads to
 * the download list. initView builds the wait dialog, registers with EventBus and binds the tab
 * strip to the pager. initListener wires the clicks and tracks the selected page, and onClick
 * routes clicks to the popup or to the storage-permission request. onDestroy closes the popup and
 * dialog and unregisters from EventBus, so initView and onDestroy must stay paired.
 */
package com.bridalor.ykxtapp.activitys

import android.Manifest
import android.content.Intent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import vellador.zhixing.com.vellador.adapter.PagerFragmentAdapter

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChooseDownloadWindow
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_course_details.*

import org.greenrobot.eventbus.EventBus

/**
 * 视频列表界面,文件列表界面以及更多下载
 */
class CourseDownloadActivity : BaseActivity() {
    private val tabList = arrayOf("资料区", "录播课", "回放课")
    private var fragmentList: MutableList<Fragment>? = null
    /**
     * Holds the position of the page last selected in vp_courseDetial and is updated only from
     * onPageSelected; it starts at 0 for the first tab.
     */
    private var index = 0
    private var popWindow: ChooseDownloadWindow? = null
    var courseOneNum = 0
    var courseTwoNum = 0 //计算课程的数目

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(false)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun getContentView(): Int {
        return R.layout.activity_course_details
    }


    override fun initView() {
        customeDialog = CustomWaitDialog(this, false)
        // Registration here must be matched by the unregister in onDestroy, otherwise EventBus
        // keeps a reference to the destroyed activity.
        EventBus.getDefault().register(this)
        title = ""
        isVisibleBack(true, R.drawable.icon_back2)
        isVisibleRight(true, R.drawable.icon_download_add, this)
        // The pager and the tab strip share tabList for their titles, so the tab labels follow the
        // pager pages in the same order.
        vp_courseDetial.adapter = PagerFragmentAdapter(supportFragmentManager!!, fragmentList, tabList)
        tab_courseDetial?.setupWithViewPager(findViewById(R.id.vp_courseDetial))
    }

    private var customeDialog: CustomWaitDialog? = null


    /**
     * 显示loadingview
     */
    fun showCustomWaitDialog() {
        customeDialog?.show()
    }

    /**
     * 隐藏动画
     */
    fun dismissCustomWaitDialog() {
        customeDialog?.dismiss()
    }


    override fun initListener() {
        tv_cancel_all.setOnClickListener(this)
        tv_down.setOnClickListener(this)
        tv_right.setOnClickListener(this)
        vp_courseDetial.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                index = position
            }
        })

    }

    override fun initData() {
    }

    /**
     * tv_down is registered in initListener but has no branch here, so its clicks fall through
     * with no effect.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_cancel_all -> {
                // The analytics event is sent before the popup is built, so it is recorded even if
                // showing the popup fails.
                MobclickAgent.onEvent(this, "DownloadMore")
                ChooseDownloadPop(view!!)
            }

            R.id.tv_right -> {

            }

            R.id.ll_right -> {
                // Request code 2 must match what MPermissionUtils receives through
                // onRequestPermissionsResult below for this listener to be called back.
                MPermissionUtils.requestPermissionsResult(this,
                        2, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), object : MPermissionUtils.OnPermissionListener {
                    override fun onPermissionGranted() {

                    }

                    override fun onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(this@CourseDownloadActivity, "读写手机存储")
                    }
                })
            }

        }
    }

    private fun ChooseDownloadPop(view: View) {


        // btn_cancel closes the popup and opens the download list; btn_takephoto only closes it.
        popWindow = ChooseDownloadWindow(this, R.string.pop_delete_address, View.OnClickListener { view ->

            when (view.id) {
                R.id.btn_cancel -> {

                    popWindow?.dismiss()
                    startActivity(Intent(this, DownLoadListActivity::class.java))
                }
                R.id.btn_takephoto -> {
                    popWindow?.dismiss()
                }
            }
        })

        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Measuring with 0, 0 (an unspecified size) gives the content a measured height before the
        // popup has ever been shown, which the y offset below needs.
        popWindow?.contentView!!.measure(0, 0)

        // x = view left + 10dp + half the view width − popup width, so the popup's right edge sits
        // near the view's centre. y = view top + 2dp + half the content height. For a view at
        // (900, 60) that is 200px wide, with a 300px-wide popup and 10dp = 30px, x = 900 + 30 +
        // 100 − 300 = 730.
        popWindow?.showAtLocation(view, 0, location[0] + ToolUtils.dip2px(this, 10f) + (view.width / 2) - popWindow?.width!!, location[1] + ToolUtils.dip2px(this, 2f) + popWindow?.contentView!!.measuredHeight / 2)
    }

    override fun onDestroy() {
        // The popup is dismissed only while it is showing. Together with dismissing the dialog,
        // this keeps a window from outliving the activity.
        if (popWindow != null) {
            if (popWindow!!.isShowing) {
                popWindow?.dismiss()
            }
        }
        customeDialog?.dismiss()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so MPermissionUtils can run onPermissionGranted or
        // onPermissionDenied for the pending request.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

}
