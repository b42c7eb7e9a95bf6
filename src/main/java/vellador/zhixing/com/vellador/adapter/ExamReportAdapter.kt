/*
 * Serves a fixed list of fragments as pager pages, each titled with the name of the CatgBean at
 * the same position. Both lists are copied into public fields at construction. A null fragment
 * list makes the count 0, and a null tab list makes every title empty.
 */
package vellador.zhixing.com.vellador.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.bridalor.ykxtapp.entity.CatgBean

class ExamReportAdapter(
    fm: FragmentManager,
    fragmentList: List<Fragment>?,
    tabList: List<CatgBean>?
) :
    FragmentPagerAdapter(fm) {
    var tabList: List<CatgBean>? = null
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

    override fun getPageTitle(position: Int): CharSequence? {
        if (tabList == null) {
            return ""
        }

        // Position 1 shows the name of the second CatgBean, so the tab list must be at least as
        // long as fragmentList.
        return tabList!!.get(position).name;
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Pages are intentionally not destroyed
    }


}
