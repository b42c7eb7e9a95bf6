/*
 * Hosts the screen for buying Q&A packages. It sets the title and back button and adds a new
 * AskBuyFragment into mainFl. The fragment does all the work; this activity has no listeners and
 * loads no data.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.fragments.AskBuyFragment

class AskBuyActivity : BaseActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_gather_buy
    }

    override fun initView() {
        setTitle("购买答疑套餐")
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
        when(v?.id){

        }
    }
}
