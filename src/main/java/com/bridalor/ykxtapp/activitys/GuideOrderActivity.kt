/*
 * Shows a two-page overlay guide that the user pages through with one button. The first tap swaps
 * in the second page's images. The second tap stores "beginners_guide_order" as true in "jswApp"
 * preferences and closes the screen.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.ImageView
import vellador.zhixing.com.vellador.utils.SPUtils
import com.bridalor.ykxtapp.R

class GuideOrderActivity:BaseActivity(){
    override fun getContentView(): Int {
        return R.layout.guide_order
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(false)?.statusBarColor(R.color.color_666666)?.init()
    }

    override fun initView() {

    }

    override fun initListener() {
        findViewById<ImageView>(R.id.sureIv).setOnClickListener(this)
    }

    override fun initData() {

    }

    /**
     * True while the first page is shown; it flips to false once and never resets.
     */
    var nextOne=true
    // Back is disabled while the guide is shown
    override fun onBackPressed() {
    }
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.sureIv->{
                if(nextOne){
                    nextOne=false
                    findViewById<ImageView>(R.id.sureIv).setImageResource(R.drawable.guide_order_next_two)
                    findViewById<ImageView>(R.id.bgIv).setImageResource(R.drawable.guide_order_two)
                }else{
                    // The flag is written only after the second page, so leaving earlier doesn't
                    // mark the guide as seen.
                    SPUtils.setBooleanPreferences(this@GuideOrderActivity, "jswApp", "beginners_guide_order",true)
                    finish()
                }
            }
        }
    }
}
