/*
 * Shows one exam paper's questions page by page in a ViewPager and keeps the header labels in step
 * with the page on screen. initData reads the paper id and title from the launching Intent,
 * initListener watches page changes, and each selected page updates the shared index before
 * headerData redraws the question type, the position out of the total and the score from
 * modelList.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespExamDetailBean
import com.bridalor.ykxtapp.utils.ToolUtils
import kotlinx.android.synthetic.main.activity_module_details.*

class MistakesDetailsActivity : BaseActivity(), AdapterView.OnItemClickListener {

    private var list: MutableList<Fragment> = mutableListOf()
    // Question models in page order; headerData reads the entry at index, so this list must line
    // up with the ViewPager pages.
    private var modelList: MutableList<RespExamDetailBean.RespExamPaperVoBean.ListRespExerciseVoBean> =
        mutableListOf()
    private var examPaperId = ""
    override fun getContentView(): Int {
        return R.layout.activity_module_details

    }

    // Light status-bar text on the orange status-bar colour.
    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.apply {
            statusBarDarkFont(false).statusBarColor(R.color.color_ff4e00).init()
        }
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.iv_check -> {
            }
            else -> {
            }
        }
    }

    override fun initView() {

        // Hides iv_light and shows iv_check, whose clicks reach onClick through the listener set
        // in initListener.
        iv_light.visibility = View.GONE
        iv_check.visibility = View.VISIBLE
        isVisibleBack(true, R.drawable.icon_back2, this)
        loadingLayout.showContent()
    }

    override fun initListener() {
        iv_check.setOnClickListener(this)
        vp_module.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Hides the soft keyboard, stores the new page as index, then redraws the header so
            // the labels follow the page now shown.
            override fun onPageSelected(position: Int) {
                ToolUtils.HideKeyboard(vp_module)
                index = position
                headerData()
            }
        })
    }

    // Position of the current page, starting at 0; it is set by onPageSelected and read by
    // headerData.
    private var index: Int = 0

    // Needs an entry in modelList at index. An execType outside "1" to "4" leaves tv_type as it
    // was. For example, index 2 with 10 models and execScore 5 shows "3/10" and "5分".
    fun headerData() {
        if (modelList.get(index).execType == "1") {
            tv_type.text = "单选题："

        } else if (modelList.get(index).execType == "2") {
            tv_type.text = "多选题："


        } else if (modelList.get(index).execType == "3") {
            tv_type.text = "判断题："


        } else if (modelList.get(index).execType == "4") {
            tv_type.text = "材料题："


        }
        tv_position.text = "${index + 1}/${modelList.size}"
        tv_score.text = "${modelList.get(index).execScore}分"
    }


    // The examPaperId and title extras come from MistakesItemActivity's onItemClick.
    override fun initData() {
        examPaperId = intent.getStringExtra("examPaperId")
        title = intent.getStringExtra("title")
        getData()
    }

    private fun getData() {
    }


    override fun onBackPressed() {

        super.onBackPressed()

    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }
}
