/*
 * Turns a class-detail response into screen state on MyClassDetailActivity. It copies the summary,
 * title and QR fields, then appends one fragment and one tab title for each lesson kind present to
 * activity.fragmentList and activity.tabList, in a fixed order with the progress tab last. It then
 * posts a MyClassDetailGuideEvent carrying the four has- flags, binds both lists to the courseVp
 * ViewPager, links the courseTab XTabLayout and gives every tab a custom view. Next it attaches
 * MyClassDetailTabListener, which depends on those views, and finally calls the activity's
 * getAppDayLesListInfo3 and getDate.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import vellador.zhixing.com.vellador.adapter.ClassDetailPagerAdapter

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespMyClassDetailBean
import com.bridalor.ykxtapp.event.MyClassDetailGuideEvent
import com.bridalor.ykxtapp.fragments.ClassDetailInterViewFragment
import com.bridalor.ykxtapp.fragments.ClassDetailMaterialFragment
import com.bridalor.ykxtapp.fragments.ClassDetailMeetFragment
import com.bridalor.ykxtapp.fragments.ClassDetailProgressFragment
import com.bridalor.ykxtapp.fragments.ClassDetailWrittenFragment
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.tabLayout.XTabLayout

import org.greenrobot.eventbus.EventBus

class MyClassDetailObserver(val activity: MyClassDetailActivity, context: Context) : BaseObserver<RespMyClassDetailBean>(context){
    override fun onFail(e : ApiException) {

    }

    /**
     * Nothing changes unless the response is non-null, its code is 0 and its data is non-null; any
     * other response leaves the activity untouched.
     */
    override fun onSuccess(it: RespMyClassDetailBean?) {
        if (it != null) {
            if (it.code == 0 && it.data != null) {
                // A null abstracts or skuName becomes an empty string, so this path never writes
                // null text to these fields.
                activity.content = if (it.data.abstracts!=null) it.data.abstracts else ""
                activity.titleStr = if (it.data.skuName!=null) it.data.skuName else ""
                activity.title = if (it.data.skuName!=null) it.data.skuName else ""
                // A null or empty qrcodeImage hides the QR block and clears the URL. qrImageType
                // is set to 2 only in the visible case and otherwise keeps its earlier value.
                if (it.data.qrcodeImage !=null && it.data.qrcodeImage.length > 0) {
                    activity.weChatQueenVisibility = true
                    activity.qrImageUrl = it.data.qrcodeImage
                    activity.qrImageType = 2
                } else {
                    activity.weChatQueenVisibility = false
                    activity.qrImageUrl = ""
                }
                // fragmentList and tabList are appended in lockstep, so the fragment at index i
                // matches the title at index i when the pager adapter pairs them.
                if (it.data.writeLesNum > 0) {
                    activity.hasWritten = true
                    activity.classDetailWrittenFragment = ClassDetailWrittenFragment().newInstance(activity.skuId, activity.spuType, activity.expiryDate)
                    activity.fragmentList.add(activity.classDetailWrittenFragment!!)
                    activity.tabList!!.add("笔试课程")
                } else {
                    activity.hasWritten = false
                }
                // No lessons of any kind: fall back to a generic course list tab
                if (it.data.interviewLesNum <= 0 && it.data.writeLesNum <= 0 && it.data.v1LesNum <= 0) {
                    // This block runs only when writeLesNum is 0 or less, so it never adds a
                    // second written fragment, yet it still sets hasWritten to true for the guide
                    // event. Example: counts of 0, 0 and 0 give just this tab plus the progress
                    // tab.
                    activity.hasWritten = true
                    activity.classDetailWrittenFragment = ClassDetailWrittenFragment().newInstance(activity.skuId, activity.spuType, activity.expiryDate)
                    activity.fragmentList.add(activity.classDetailWrittenFragment!!)
                    activity.tabList!!.add("课程列表")
                }
                // With all three counts positive, the order is the written tab, then meet, then
                // 1v1.
                if (it.data.interviewLesNum > 0) {
                    activity.hasMeet = true
                    activity.meetFragment = ClassDetailMeetFragment().newInstance(activity.skuId, activity.spuType, activity.expiryDate)
                    activity.fragmentList.add(activity.meetFragment!!)
                    activity.tabList!!.add("面试课程")
                } else {
                    activity.hasMeet = false
                }
                if (it.data.v1LesNum > 0) {
                    activity.hasInterveiw = true
                    activity.classDetailInterViewFragment = ClassDetailInterViewFragment().newInstance(activity.skuId, activity.spuType, activity.expiryDate)
                    activity.fragmentList.add(activity.classDetailInterViewFragment!!)
                    activity.tabList!!.add("面试1v1")
                } else {
                    activity.hasInterveiw = false
                }
                // Only the exact string "1" adds the material tab; null, empty or any other value
                // such as "0" leaves hasMaterial false.
                if (it.data.isHavingMaterial != null && it.data.isHavingMaterial.length >0) {
                    if (it.data.isHavingMaterial == "1") {
                        activity.hasMaterial = true
                        activity.materialFragment = ClassDetailMaterialFragment().newInstance(activity.skuId, activity.expiryDate)
                        activity.fragmentList.add(activity.materialFragment!!)
                        activity.tabList!!.add("教辅资料")
                    } else {
                        activity.hasMaterial = false
                    }
                } else {
                    activity.hasMaterial = false
                }
                // The event is posted once all four flags are settled and before the pager is
                // built.
                EventBus.getDefault().post(MyClassDetailGuideEvent(activity.hasWritten, activity.hasMeet, activity.hasInterveiw, activity.hasMaterial))
                // interviewLesNum sets the progress fragment's flag: 3 gives true and 0 gives
                // false. The fragment is appended after every other tab, so it is always the final
                // tab.
                activity.progressFragment = if (it.data.interviewLesNum > 0) {
                    ClassDetailProgressFragment().newInstance(activity.skuId, true)
                } else {
                    ClassDetailProgressFragment().newInstance(activity.skuId, false)
                }
                activity.fragmentList.add(activity.progressFragment!!)
                activity.tabList!!.add("学习总记录")
                // This call has added two to five tabs: either the written or the fallback tab, up
                // to three more, and the progress tab.
                if (activity.tabList!!.size > 3) {
                    activity.findViewById<XTabLayout>(R.id.courseTab).setTabMode(0)
                } else {
                    activity.findViewById<XTabLayout>(R.id.courseTab).tabMode = 0
                }
                // The adapter receives both lists, so their sizes must match. The loop below
                // assumes a tab at every tabList index, because getTabAt(i)!! throws otherwise.
                activity.findViewById<ViewPager>(R.id.courseVp).adapter = ClassDetailPagerAdapter(activity.supportFragmentManager,activity.fragmentList, activity.tabList)
                activity.findViewById<XTabLayout>(R.id.courseTab).setupWithViewPager(activity.findViewById(R.id.courseVp))
                // Tab 0 is styled as selected (16sp, color_1A1A1A) and the others as unselected
                // (14sp, color_666666). These are the same values MyClassDetailTabListener applies
                // on later selection changes.
                for (i in 0 until activity.tabList!!.size) {
                    activity.findViewById<XTabLayout>(R.id.courseTab).getTabAt(i)!!.setCustomView(null)
                    // Each tab gets a fresh view inflated without a parent, and its title comes
                    // from the tab's text rather than from tabList.
                    val tabNewView = LayoutInflater.from(activity).inflate(com.bridalor.ykxtapp.R.layout.item_class_detail_tablayout_textview, null)
                    val tabTitleTv = tabNewView.findViewById<TextView>(com.bridalor.ykxtapp.R.id.xTabTitleTv)
                    val tabIv = tabNewView.findViewById<ImageView>(com.bridalor.ykxtapp.R.id.xTabIv)
                    val xTabInfoIv = tabNewView.findViewById<ImageView>(com.bridalor.ykxtapp.R.id.xTabInfoIv)
                    if (i== 0) {
                        tabTitleTv.textSize = 16F
                        tabTitleTv.setTextColor(ContextCompat.getColor(activity,R.color.color_1A1A1A))
                        tabTitleTv.isSingleLine = true
                        tabTitleTv.text = activity.findViewById<XTabLayout>(R.id.courseTab).getTabAt(i)!!.text
                    } else {
                        tabTitleTv.textSize = 14F
                        tabTitleTv.setTextColor(ContextCompat.getColor(activity,R.color.color_666666))
                        tabTitleTv.text = activity.findViewById<XTabLayout>(R.id.courseTab).getTabAt(i)!!.text
                        tabTitleTv.isSingleLine = true
                    }
                    // The xTabIv icon appears only on the tab whose text equals the 1v1 label, and
                    // only when activity.robVisibility is true. xTabInfoIv is then INVISIBLE and
                    // keeps its layout space; elsewhere GONE removes both from the layout.
                    if (tabTitleTv.text == "面试1v1" && activity.robVisibility) {
                        tabIv.visibility = View.VISIBLE
                        xTabInfoIv.visibility = View.INVISIBLE
                    } else {
                        tabIv.visibility = View.GONE
                        xTabInfoIv.visibility = View.GONE
                    }
                    activity.findViewById<XTabLayout>(R.id.courseTab).getTabAt(i)!!.setCustomView(tabNewView)
                }
                // The listener is attached only after every tab has its custom view, because it
                // dereferences tab.customView with !! and would throw on a tab without one.
                activity.findViewById<XTabLayout>(R.id.courseTab).addOnTabSelectedListener(MyClassDetailTabListener(this))
                // These follow-up loads run only on the success path, after the tabs are built.
                activity.getAppDayLesListInfo3()
                activity.getDate()
            }
        }
    }
}
