/*
 * Serves a fixed list of fragments as pager pages whose titles are page indexes. Both lists are
 * copied into public fields at construction. The records list matters only through its null check
 * in getPageTitle, and a null fragment list reports 0 pages.
 */
package vellador.zhixing.com.vellador.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.bridalor.ykxtapp.entity.RespExerciseListEntity

// 模拟考试
class MockExamFragmentAdapter(
    fm: FragmentManager,
    fragmentList: List<Fragment>?,
    tabList: List<RespExerciseListEntity.DataBean.RecordsBean>?
) :
    FragmentPagerAdapter(fm) {
    var tabList: List<RespExerciseListEntity.DataBean.RecordsBean>? = null
    var fragmentList: List<Fragment>? = null

    init {
        this.fragmentList = fragmentList
        this.tabList = tabList
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList!!.get(position)
    }

    override fun getCount(): Int {
        return if (fragmentList != null) {
            fragmentList!!.size
        } else {
            0
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        if (tabList == null) {
            return ""
        }
        // Titles ignore the record data: page index 4 is titled "4" whenever tabList is non-null.
        return position.toString()
    }

    /**
     * Skipping the base call skips the detach step, so a page leaving the offscreen range keeps
     * its fragment.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Pages are intentionally not destroyed
    }
}
