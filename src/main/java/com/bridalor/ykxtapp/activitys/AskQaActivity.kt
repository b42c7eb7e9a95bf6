package com.bridalor.ykxtapp.activitys

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.fragments.AskBuyFragment
import com.bridalor.ykxtapp.fragments.AskMineFragment
import vellador.zhixing.com.vellador.adapter.PagerFragmentAdapter

/**
 * The home page's Q&A entry (MainFragment's navigation item 6, route "/app/gather/AskQaActivity"):
 * the title is the navigation item's name (contentTitle); two tabs hold the user's own questions
 * (AskMineFragment, where a question is asked and an answer opened and rated) and the Q&A package
 * list of AskBuyFragment, where more questions are bought.
 */
class AskQaActivity : BaseActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_gather_qa
    }

    override fun initView() {
        setTitle(intent.getStringExtra("contentTitle") ?: "")
        isVisibleBack(true, 0)
        val qaVp = findViewById<ViewPager>(R.id.qaVp)
        qaVp.adapter = PagerFragmentAdapter(supportFragmentManager,
            listOf(AskMineFragment().newInstance(), AskBuyFragment().newInstance()), arrayOf("我的提问", "购买答疑"))
        findViewById<TabLayout>(R.id.qaTab).setupWithViewPager(qaVp)
    }

    override fun initListener() {
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
    }
}
