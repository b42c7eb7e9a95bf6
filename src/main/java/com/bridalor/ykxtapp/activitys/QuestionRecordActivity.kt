/*
 * Shows question records in a tabbed ViewPager, with one QuestionRecordFragment per category
 * passed in the intent plus a leading page for all records. initData parses the category string
 * into catgList, builds a fragment per category in the same order, then puts the all-records entry
 * at the front of both lists so that pager position i always matches catgList[i]. The page
 * listener relies on that alignment to report the selected category to analytics. Tapping back
 * also logs an analytics event before closing.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import vellador.zhixing.com.vellador.adapter.ExamReportAdapter
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.CatgBean
import com.bridalor.ykxtapp.fragments.QuestionRecordFragment
import com.bridalor.ykxtapp.views.MultipleStatusView
import com.bridalor.ykxtapp.views.tabLayout.XTabLayout
import com.umeng.analytics.MobclickAgent
import java.util.ArrayList
import java.util.HashMap

class QuestionRecordActivity : BaseActivity(), AdapterView.OnItemClickListener {

    private var fragmentList:ArrayList<Fragment> = ArrayList()
    /**
     * Stays empty when the intent has no subjectId extra, and is passed unchanged to every
     * fragment.
     */
    private var subjectId = ""
    private var catgList:ArrayList<CatgBean> = ArrayList()
    /**
     * Category id used for the leading all-records page.
     */
    private var catgId = "0"


    override fun getContentView(): Int {
        return R.layout.activity_question_record
    }

    override fun initView() {
        setTitle("做题记录")
        isVisibleBack(true, 0, this)
        findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
    }


    override fun initListener() {
        findViewById<ViewPager>(R.id.recordVp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Position indexes catgList directly, so the first page reports the all-records entry
            // with mid "0". When no category string was given, no adapter is set and this never
            // fires.
            override fun onPageSelected(position: Int) {
                val map = HashMap<String, String>()
                map["name"] = catgList[position].name
                map["mid"] = catgList[position].id
                MobclickAgent.onEvent(this@QuestionRecordActivity, "event134", map)
            }

        })
    }

    override fun initData() {
        if (intent.hasExtra("subjectId")){
            subjectId = intent.getStringExtra("subjectId")
        }
        if (intent.hasExtra("catgStringMap")){
            val catgStr = intent.getStringExtra("catgStringMap")
            CatgBean.catgStringToList(catgList, catgStr)
            catgList.forEachIndexed{index, bean ->
                fragmentList.add(QuestionRecordFragment.newInstance(catgList[index].id, subjectId))
            }
            // Inserting after the loop keeps the all-records entry from getting a second fragment
            // and keeps both lists aligned: categories A (id 5) and B (id 7) give catgList
            // [all(0), A, B] and fragments [f(0), f(5), f(7)].
            catgList.add(0, CatgBean("全部记录", "0"))
            fragmentList.add(0, QuestionRecordFragment.newInstance(catgId, subjectId))
            findViewById<ViewPager>(R.id.recordVp).adapter = ExamReportAdapter(supportFragmentManager, fragmentList, catgList)
            findViewById<XTabLayout>(R.id.recordTb)?.setupWithViewPager(findViewById<ViewPager>(R.id.recordVp))
            // Counts include the all-records page, so three categories give four pages and take
            // the first branch, while two give three and take the second.
            if (fragmentList.size>3){
                // scrollable tabs
                findViewById<XTabLayout>(R.id.recordTb).setTabMode(0)
            }else{
                // fixed tabs
                findViewById<XTabLayout>(R.id.recordTb).setTabMode(1)
            }
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            // Logs the back event before finish, so the event is recorded even though the activity
            // closes.
            R.id.ll_back -> {
                MobclickAgent.onEvent(this, "event133")
                finish()
            }
        }
    }

    override fun onItemClick(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
    }
}
