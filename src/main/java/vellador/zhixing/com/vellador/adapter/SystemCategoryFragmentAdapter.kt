/*
 * Serves a list of fragments as pager pages, each titled by the project name of the entry at the
 * same position. The fragment and entry lists are copied into public fields in the constructor and
 * read by position. A null fragment list reports 0 pages, and a null entry list gives empty
 * titles.
 */
package vellador.zhixing.com.vellador.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.bridalor.ykxtapp.entity.RespSystemItemBean

/**
 * 系统培训内容适配器
 */
class SystemCategoryFragmentAdapter(
    fm: FragmentManager,
    fragmentList: List<Fragment>?,
    tabList: List<RespSystemItemBean.DataBean>?
) :
    FragmentPagerAdapter(fm) {
    var tabList: List<RespSystemItemBean.DataBean>? = null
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

        // Page 2 is titled with the project name of the third entry, so the entry list must cover
        // every page index.
        return tabList!!.get(position).getProjectName();
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Pages are intentionally not destroyed
    }


}
