package com.bridalor.ykxtapp.activitys

import android.view.View

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.fragments.AskBuyFragment

/**
 * The home page's Q&A entry (MainFragment's navigation item 6, route "/app/gather/AskQaActivity"):
 * the title is the navigation item's name (contentTitle), and the page holds the Q&A package list
 * of AskBuyFragment, from which a question to a teacher is bought and asked.
 */
class AskQaActivity : BaseActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_gather_qa
    }

    override fun initView() {
        setTitle(intent.getStringExtra("contentTitle") ?: "")
        isVisibleBack(true, 0)
        supportFragmentManager.beginTransaction()
            .add(R.id.mainFl, AskBuyFragment().newInstance())
            .commit()
    }

    override fun initListener() {
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
    }
}
