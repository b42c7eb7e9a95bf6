/*
 * Shows a tabbed pager of lesson lists for a guide tag. On each resume it takes the tag id from
 * the logged-in user, saving it to preferences, or else reads it back from preferences. If that id
 * differs from the last one requested, it loads the tag tree, shows the first node's name as the
 * title, and loads that node's list. Each returned record becomes a tab backed by a
 * SayLessonFragment, after a leading "动态" tab. The tagId field, shared between onResume and the
 * tree request, stops the same id from being fetched again, and becoming visible posts
 * MessageEvent(51,1,null).
 */
package com.bridalor.ykxtapp.fragments

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import vellador.zhixing.com.vellador.adapter.SayPagerAdapter
import vellador.zhixing.com.vellador.utils.SPUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespMainTagBean
import com.bridalor.ykxtapp.entity.JsSayTagRespBean
import com.bridalor.ykxtapp.entity.requestbean.SayJsTagBean
import com.bridalor.ykxtapp.event.MessageEvent
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.tabLayout.XTabLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_say.*
import org.greenrobot.eventbus.EventBus

/**
 * 说
 */
class SayFragment : BaseFragment() {
    /**
     * Parallel to fragmentList: the title at index i labels the page at index i, and both go to
     * SayPagerAdapter together.
     */
    var tabList : MutableList<String> = ArrayList()
    var fragmentList : ArrayList<Fragment> = ArrayList()
    /**
     * Id of the last tree request; it is set before sending and cleared only when that request
     * fails.
     */
    private var tagId = ""
    override fun initImmersionBar() {
    }

    override fun getContentView(): Int {
        return R.layout.fragment_say
    }

    override fun initView() {
        // Both lists are still empty here and stay empty until getjsList fills them.
        sayVp.adapter = SayPagerAdapter(childFragmentManager!!,fragmentList,tabList)
        sayTab.setupWithViewPager(sayVp)
    }

    override fun initListener() {
        // The fragment itself is the listener, so taps land in onClick.
        collectIv.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        var id = ""
        // The user's tag takes precedence and is saved under "guideId", so a later resume without
        // a user tag still finds it.
        if (App.instance.user_2 != null && App.instance.user_2!!.tag != null) {
            id = App.instance.user_2!!.tag
            SPUtils.setStringPreferences(activity!!, "jswApp", "guideId", App.instance.user_2!!.tag)
        } else {
            id = SPUtils.getStringPreference(activity!!, "jswApp", "guideId", "")!!
        }
        // Example: the first resume with "A" sends a request and tagId becomes "A"; the next
        // resume with "A" skips it; a change to "B" loads again.
        if (id.isNotBlank() && id != tagId) {
            getTagTreeListById(id)
        }
        // 滑动到了当前页面
        if (userVisibleHint) {
            // The same event is posted from onHiddenChanged, so both resuming and being shown
            // while visible announce this page.
            EventBus.getDefault().post(MessageEvent(51,1,null))
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // 滑动到了当前页面
        if (!hidden) {
            if (userVisibleHint)
                EventBus.getDefault().post(MessageEvent(51,1,null))
        }
    }

    override fun onClick(p0: View?) {
        // Rapid repeated taps are ignored, so the collect screen opens once.
        if (ButtonUtils.isFastDoubleClick()) return
        when(p0?.id) {
            R.id.collectIv -> {
                ARouter.getInstance().build("/app/say/SayCollectActivity").navigation()
            }
        }
    }

    private fun getTagTreeListById(tagId:String) {
        // Recorded before the request is sent, so a later onResume with the same id skips the
        // request unless this one failed.
        this@SayFragment.tagId = tagId
        RetrofitFactory.getFactory().createService().getTagTreeListById(tagId).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object :BaseObserver<RespMainTagBean>(activity) {
            override fun onSuccess(t: RespMainTagBean?) {
                // Only the first tree node is used: its name becomes the title and its id drives
                // getjsList. An empty list leaves the current title and tabs in place.
                if (null != t && null != t.data && null != t.data) {
                    if (t.data!!.isNotEmpty()) {
                        titleTv.text = t.data!![0].tagName
                        getjsList(t.data!![0].id)
                    }
                }
            }

            override fun onFail(e: ApiException?) {
                // The parameter shadows the field, so it is reset only if no newer id replaced it;
                // the next onResume then retries this id.
                if (this@SayFragment.tagId == tagId) this@SayFragment.tagId = ""
            }
        })
    }

    private fun getjsList(tagId:String) {
        RetrofitFactory.getFactory().createService().getjsList(
            SayJsTagBean("1","-1",tagId,null)).compose(bindToLifecycle()
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<JsSayTagRespBean>(activity) {
                override fun onSuccess(t: JsSayTagRespBean?) {
                    if (null != t && t.code == 0) {
                        // The old pages are cleared and the adapter notified before rebuilding, so
                        // with no records the pager ends up holding only the "动态" tab.
                        fragmentList.clear()
                        tabList.clear()
                        sayVp.adapter!!.notifyDataSetChanged()
                        if (null != t.data && null != t.data!!.records && t.data!!.records!!.isNotEmpty()) {
                            fragmentList.clear()
                            tabList.clear()
                            for (vo in t.data!!.records!!) {
                                tabList.add(vo.name)
                                // Each page gets its record id plus the parent tag id.
                                fragmentList.add(SayLessonFragment().newInstance(vo.id!!,tagId)!!)
                            }
                        }
                        // Example: records X and Y give tabs ["动态","X","Y"] backed by pages with
                        // ids "-1", X.id and Y.id.
                        tabList.add(0,"动态")
                        fragmentList.add(0, SayLessonFragment().newInstance("-1",tagId)!!)
                        sayTab.tabMode = 0
                        // A fresh adapter over the refilled lists replaces the old one, and the
                        // first page is selected. The getTabAt calls below rely on sayTab's tabs
                        // following this adapter through the link made in initView.
                        sayVp.adapter = SayPagerAdapter(childFragmentManager!!,fragmentList,tabList)
                        sayVp.currentItem = 0
                        // Tab 0 is styled bold and dark because it was just selected; the others
                        // are normal weight and grey.
                        for (j in tabList.indices) {
                            sayTab.getTabAt(j)!!.customView = null
                            val viewGroup = LayoutInflater.from(activity).inflate(R.layout.item_class_detail_tablayout_textview, null)
                            val textTitle =viewGroup.findViewById<TextView>(R.id.xTabTitleTv)
                            if (j == 0) {
                                textTitle.textSize = 16f
                                textTitle.setTextColor(ContextCompat.getColor(activity!!, R.color.color_1A1A1A))
                                textTitle.isSingleLine = true
                                textTitle.text = sayTab.getTabAt(j)!!.text
                                textTitle.typeface = Typeface.DEFAULT_BOLD//加粗
                            } else {
                                textTitle.textSize = 16f
                                textTitle.setTextColor(ContextCompat.getColor(activity!!, R.color.color_666666))
                                textTitle.text = sayTab.getTabAt(j)!!.text
                                textTitle.typeface = Typeface.DEFAULT// 正常
                                textTitle.isSingleLine = true
                            }
                            sayTab.getTabAt(j)!!.customView = viewGroup
                        }
                        // Selection changes then swap the same two styles between the old and the
                        // new tab. A further listener is added on each successful load.
                        sayTab.addOnTabSelectedListener(object :
                            XTabLayout.OnTabSelectedListener {
                            override fun onTabReselected(tab: XTabLayout.Tab?) {

                            }

                            override fun onTabUnselected(tab: XTabLayout.Tab?) {
                                if (null != tab && null != tab.customView) {
                                    val viewGroup = tab.customView!!
                                    val textTitle =viewGroup.findViewById<TextView>(R.id.xTabTitleTv)
                                    textTitle.textSize = 16f
                                    textTitle.setTextColor(ContextCompat.getColor(activity!!, R.color.color_666666))
                                    textTitle.text = tab.text
                                    textTitle.typeface = Typeface.DEFAULT // 正常
                                    textTitle.isSingleLine = true
                                    tab.customView = viewGroup
                                }
                            }

                            override fun onTabSelected(tab: XTabLayout.Tab?) {
                                if (null != tab && null != tab.customView) {
                                    val viewGroup = tab.customView!!
                                    val textTitle =viewGroup.findViewById<TextView>(R.id.xTabTitleTv)
                                    textTitle.textSize = 16f
                                    textTitle.setTextColor(ContextCompat.getColor(activity!!, R.color.color_1A1A1A))
                                    textTitle.isSingleLine = true
                                    textTitle.text = tab.text
                                    textTitle.typeface = Typeface.DEFAULT_BOLD//加粗
                                    tab.customView = viewGroup
                                }
                            }
                        })
                    } else {
                        // A non-zero code leaves the tabs as they were and shows the server
                        // message, but only when it is not blank.
                        if (t != null && null != t.message && t.message!!.isNotBlank()) {
                            ToastUtil.showShort(activity!!,t.message)
                        }
                    }
                }

                // Errors are dropped here, and tagId keeps this id, so a later resume with the
                // same id does not send a request.
                override fun onFail(e: ApiException?) {
                }
            })
    }
}
