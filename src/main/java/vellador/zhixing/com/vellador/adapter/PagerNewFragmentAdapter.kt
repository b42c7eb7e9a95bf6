/*
 * Serves a fixed list of fragments as pager pages, titled from an ArrayList of strings. Both lists
 * are held in public fields assigned in the constructor. getCount falls back to 0 for a null
 * fragment list, and getPageTitle falls back to an empty string for a null title list or a null
 * entry.
 */
package vellador.zhixing.com.vellador.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import java.util.ArrayList

class PagerNewFragmentAdapter(
    fm: FragmentManager, fragmentList: List<Fragment>?, tabList: ArrayList<String>?
) :
    FragmentPagerAdapter(fm) {

    var tabList: ArrayList<String>? = null
    var fragmentList: List<Fragment>? = null

    init {
        this.fragmentList = fragmentList
        this.tabList = tabList
    }

    /**
     * 获取当前的Fragment
     */
    override fun getItem(position: Int): Fragment {
        return fragmentList!![position]
    }

    /**
     * 获取总布局Fragment个数
     */
    override fun getCount(): Int {
        if (fragmentList != null) {
            return fragmentList!!.size
        }
        return 0
    }

    override fun getPageTitle(position: Int): CharSequence {
        if (tabList == null) {
            return ""
        }
        // With titles ["A", "B"] and two pages, position 1 is titled "B"; a title list shorter
        // than the page list makes the lookup throw.
        return if (tabList!![position] == null) {
            ""
        } else if (tabList!!.size < 0) {
            ""
        } else tabList!![position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Pages are intentionally not destroyed
    }
}
