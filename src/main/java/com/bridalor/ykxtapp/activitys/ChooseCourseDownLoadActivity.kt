/*
 * Lets the user pick downloads for one SKU across two tabs, a course fragment and a courseware
 * fragment, held in a ViewPager. initData reads the "skuId" extra, creates both fragments and
 * starts getDetail. That request fills in the title and image, and when keyValJson is present it
 * chains into getKvTexts, which joins the returned texts and pushes title, image, skuId and keyVal
 * into both fragments. The page field follows the selected tab, so tapping tv_right calls checkAll
 * on the visible fragment. onResume shows external storage usage, and tab changes and the
 * check-all tap are logged as analytics events keyed by skuid.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import vellador.zhixing.com.vellador.adapter.PagerFragmentAdapter
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespClassDetailBean
import com.bridalor.ykxtapp.entity.RespKeyValBean
import com.bridalor.ykxtapp.fragments.ChooseDownCourseFragment
import com.bridalor.ykxtapp.fragments.ChooseDownCourseWareFragment
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_choose_download.*

class ChooseCourseDownLoadActivity : BaseActivity() {

    // Both fragments stay referenced so later network callbacks and clicks can reach them; they
    // stay null when the Intent has no skuId.
    private var chooseDownCourseFragment : ChooseDownCourseFragment? = null
    private var chooseDownCourseWareFragment : ChooseDownCourseWareFragment? = null
    private var fragmentList: MutableList<Fragment>? = null
    // Titles follow the order of fragmentList: index 0 is the course fragment and index 1 is the
    // courseware fragment.
    private var tabList = arrayOf("课程", "课件")
    private var skuId = ""
    private var classTitle = ""
    private var classHeaderImg = ""
    // Built by getKvTexts by appending each returned string with no separator, so ["a", "b"]
    // yields "ab".
    private var keyVal = ""
    // Starts at 0, matching the pager's first page, and is updated only in onPageSelected.
    private var page = 0

    override fun getContentView(): Int = R.layout.activity_choose_download

    override fun initView() {
        setTitle("")
        isVisibleBack(true)
    }

    override fun initListener() {
        tv_right.setOnClickListener(this)
        downFl.setOnClickListener(this)
        vp_downLoad.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Logs "event164" for the course tab and "event165" for the courseware tab, each with
            // the current skuId.
            override fun onPageSelected(position: Int) {
                page = position
                when (page) {
                    0 -> {
                        val countMap = HashMap<String?, String>()
                        countMap.put("skuid", skuId)
                        MobclickAgent.onEvent(this@ChooseCourseDownLoadActivity, "event164", countMap)
                    }
                    1 -> {
                        val countMap = HashMap<String?, String>()
                        countMap.put("skuid", skuId)
                        MobclickAgent.onEvent(this@ChooseCourseDownLoadActivity, "event165", countMap)
                    }
                }
            }
        })
    }

    override fun initData() {
        // Without the extra, no fragments or pager adapter are set, so the pager stays empty and
        // tv_right does nothing because both fragment references are null.
        if (intent.hasExtra("skuId")){
            skuId = intent.getStringExtra("skuId")
            // The response is handled on the main thread only after initData returns, so the
            // fragments assigned just below already exist when setData is called.
            getDetail(skuId)

            chooseDownCourseFragment = ChooseDownCourseFragment().newInstance(skuId)
            chooseDownCourseWareFragment = ChooseDownCourseWareFragment().newInstance(skuId)

            fragmentList =  mutableListOf(chooseDownCourseFragment!!, chooseDownCourseWareFragment!!)
            vp_downLoad.adapter = PagerFragmentAdapter(supportFragmentManager, fragmentList!!, tabList)
            tab_downLoad?.setupWithViewPager(vp_downLoad)
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.downFl -> {
                startActivity(Intent(this, DownLoadActivity::class.java))
            }
            R.id.tv_right -> {
                val map = HashMap<String?, String>()
                map.put("skuid", skuId)
                MobclickAgent.onEvent(this, "event163", map)
                // The fields passed here stay empty strings if the detail or key-value requests
                // have not finished yet.
                when (page) {
                    0 -> {
                        chooseDownCourseFragment?.checkAll(classTitle, classHeaderImg, skuId, keyVal)
                    }
                    1 -> {
                        chooseDownCourseWareFragment?.checkAll(classTitle, classHeaderImg, skuId, keyVal)
                    }
                }
            }
        }
    }

    private fun getDetail(skuId: String) {
        // bindToLifecycle ties the subscription to this activity's lifecycle; the request runs on
        // the IO scheduler and the result is delivered on the main thread so views can be updated.
        RetrofitFactory.getFactory().createService().getAppSkuDetail(skuId)
                .compose(bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespClassDetailBean>(this) {

                    override fun onSuccess(t: RespClassDetailBean?) {
                        if (t != null) {
                            // Only code 0 is handled; any other code, and a null response, are
                            // dropped silently.
                            if (t.code == 0) {
                                if (t.data != null) {
                                    // Null name or image becomes "" so the fragments never receive
                                    // null.
                                    classTitle = if (t.data.skuName!=null) t.data.skuName else ""
                                    classHeaderImg = if (t.data.image!=null) t.data.image else ""

                                    setTitle(classTitle)

                                    // Fragments get their data only through this second request,
                                    // so a missing keyValJson leaves setData uncalled.
                                    if (t.data.keyValJson != null) {
                                        getKvTexts(t.data.keyValJson)
                                    }
                                }else{
                                    if (t.message != null){
                                        toast(t.message)
                                    }
                                }
                            }
                        }
                    }

                    // Failures leave the title empty and the fragments without data.
                    override fun onFail(e: ApiException?) {
                    }
                })

    }

    private fun getKvTexts(keyValJson : String){

        RetrofitFactory.getFactory().createService().getKvTexts(keyValJson)
                .compose(bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespKeyValBean>(this) {

                    override fun onSuccess(t: RespKeyValBean?) {
                        if (t != null) {
                            if (t.code == 0) {
                                if (t.data != null) {
                                    // An empty list leaves keyVal and the fragments unchanged.
                                    if (t.data.isNotEmpty()) {
                                        t.data.forEach {
                                            keyVal += it
                                        }
                                        if (chooseDownCourseFragment != null){
                                            chooseDownCourseFragment?.setData(classTitle, classHeaderImg, skuId, keyVal)
                                        }
                                        if (chooseDownCourseWareFragment != null){
                                            chooseDownCourseWareFragment?.setData(classTitle, classHeaderImg, skuId, keyVal)
                                        }
                                    }
                                }
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }

    // This runs on every return to the screen, for example after DownLoadActivity, so the storage
    // figures refresh.
    override fun onResume() {
        super.onResume()

        // When external storage is unavailable, the progress bar and text keep their previous
        // values.
        if (ToolUtils.isExternalStorageAvailable()){
            pb_size.progress = ToolUtils.getUseMemoryPercentage(this)
            tv_size.text = "手机容量：" + ToolUtils.getExternalMemorySize(this) + "，剩余容量：" + ToolUtils.getAvailableExternalMemorySize(this) + "，离线中心 >"
        }
    }


}
