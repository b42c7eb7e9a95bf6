/*
 * Serves a list of fragments as pager pages, titled from a parallel string list, on top of the
 * state-saving adapter base. getItemPosition reports every page as gone, so each
 * notifyDataSetChanged makes the pager ask for its pages again from the current lists. To change
 * the contents, assign new lists to the public fields and then notify.
 */
package vellador.zhixing.com.vellador.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class SayPagerAdapter(
    fm: FragmentManager,
    fragmentList: List<Fragment>?,
    tabList: List<String>?
) :
    FragmentStatePagerAdapter(fm) {

    var tabList: List<String>? = null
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
        return tabList!![position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Pages are intentionally not destroyed
    }

    /**
     * POSITION_NONE makes the pager drop and re-request each page on every data-set change instead
     * of keeping it in place.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
