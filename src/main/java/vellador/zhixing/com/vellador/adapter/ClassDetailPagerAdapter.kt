/*
 * Serves a fixed list of fragments as pager pages, titled from a parallel list of strings. The
 * constructor copies both lists into public fields, and the page, count and title callbacks read
 * those fields by position. A null fragment list gives a count of 0.
 */
package vellador.zhixing.com.vellador.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 课程详情适配器
 */
class ClassDetailPagerAdapter(fm: FragmentManager, fragmentList: List<Fragment>?, tabList: List<String>?) :
    FragmentPagerAdapter(fm) {
    var tabList: List<String>? = null
    var fragmentList: List<Fragment>? = null

    init {
        this.fragmentList = fragmentList
        this.tabList = tabList
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList!!.get(position)
    }

    override fun getCount(): Int {
        if (fragmentList != null) {
            return fragmentList!!.size
        }
        return 0;
    }

    override fun getPageTitle(position: Int): CharSequence {
        if (tabList == null) {
            return ""
        }

        // Titles use the same positions as pages, so tabList needs at least as many entries as
        // fragmentList.
        return tabList!![position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Pages are intentionally not destroyed
    }


}
