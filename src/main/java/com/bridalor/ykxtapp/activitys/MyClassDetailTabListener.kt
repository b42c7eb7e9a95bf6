/*
 * Restyles the custom tab views that MyClassDetailObserver installs. A deselected tab drops to
 * 14sp in color_666666 and a selected one grows to 16sp in color_1A1A1A; each copies the tab text
 * back as a single line, and reselection does nothing. Every callback needs a non-null tab whose
 * custom view contains xTabTitleTv, otherwise the !! throws.
 */
package com.bridalor.ykxtapp.activitys

import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.views.tabLayout.XTabLayout

class MyClassDetailTabListener(val observer: MyClassDetailObserver): XTabLayout.OnTabSelectedListener{
    override fun onTabReselected(tab: XTabLayout.Tab?) {}

    override fun onTabUnselected(tab: XTabLayout.Tab?) {
        val customView = tab!!.customView!!
        val tabTitleTv = customView.findViewById<TextView>(R.id.xTabTitleTv)
        val tabIv = customView.findViewById<ImageView>(R.id.xTabIv)
        tabTitleTv.textSize = 14F
        tabTitleTv.setTextColor(ContextCompat.getColor(observer.activity,R.color.color_666666))
        tabTitleTv.text = tab.text
        tabTitleTv.isSingleLine = true
        tab.customView = customView
    }

    override fun onTabSelected(tab: XTabLayout.Tab?) {
        val customView = tab!!.customView!!
        val tabTitleTv = customView.findViewById<TextView>(R.id.xTabTitleTv)
        val tabIv = customView.findViewById<ImageView>(R.id.xTabIv)
        tabTitleTv.textSize = 16F
        tabTitleTv.setTextColor(ContextCompat.getColor(observer.activity,R.color.color_1A1A1A))
        tabTitleTv.isSingleLine = true
        tabTitleTv.text = tab.text
        tab.customView = customView
    }
}
