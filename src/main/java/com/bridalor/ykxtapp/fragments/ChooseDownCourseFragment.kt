package com.bridalor.ykxtapp.fragments

import android.os.Bundle
import android.view.View
import com.bridalor.ykxtapp.R
import kotlinx.android.synthetic.main.fragment_choose_down_course.*

/**
 * The "课程" tab of ChooseCourseDownLoadActivity (its "课件" tab is ChooseDownCourseWareFragment):
 * the class's lessons to download. Written from its callers: no call of the tree names the list of
 * a class's lesson videos to download, so the tab shows its empty state; it keeps the class that
 * the screen hands it (setData, checkAll).
 */
class ChooseDownCourseFragment : BaseFragment() {
    private var skuId = ""
    private var classTitle = ""
    private var imageUrl = ""
    private var keyVal = ""

    fun newInstance(skuId: String): ChooseDownCourseFragment {
        val fragment = ChooseDownCourseFragment()
        val bundle = Bundle()
        bundle.putString("skuId", skuId)
        fragment.arguments = bundle
        return fragment
    }

    override fun getContentView(): Int = R.layout.fragment_choose_down_course

    override fun initView() {
        skuId = arguments?.getString("skuId") ?: ""
        statusView.showEmpty()
    }

    override fun initListener() {}
    override fun initData() {}
    override fun initImmersionBar() {}
    override fun onClick(v: View) {}

    /** "全选" on this tab: there are no lessons listed to queue */
    fun checkAll(classTitle: String, imageUrl: String, skuId: String, keyVal: String) {
        setData(classTitle, imageUrl, skuId, keyVal)
    }

    fun setData(classTitle: String, imageUrl: String, skuId: String, keyVal: String) {
        this.classTitle = classTitle
        this.imageUrl = imageUrl
        this.skuId = skuId
        this.keyVal = keyVal
    }
}
