/*
 * Serves a fixed list of fragments as pager pages, titled from the string array entry at the same
 * index. Both are kept in public fields set in the constructor. Reassigning the fields later only
 * changes what the pager shows after it is told its data changed.
 */
package vellador.zhixing.com.vellador.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class PagerFragmentAdapter(
    fm: FragmentManager, fragmentList: List<Fragment>?, tabList: Array<String>?
) :
    FragmentPagerAdapter(fm) {

    var tabList: Array<String>? = null
    var fragmentList: List<Fragment>? = null

    init {
        this.fragmentList = fragmentList
        this.tabList = tabList
    }

    /**
     * 获取当前的Fragment
     */
    override fun getItem(position: Int): Fragment {
        // This throws if fragmentList is null, but the pager asks for pages only while getCount is
        // above 0, which needs a non-null list.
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
}
