/*
 * Serves a fixed list of fragments as pager pages, and uses the record list only to decide whether
 * titles appear. When the record list is null every title is empty; otherwise each title is the
 * page index as text. A null fragment list gives a count of 0, so no page is requested.
 */
package vellador.zhixing.com.vellador.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.bridalor.ykxtapp.entity.RespExerciseListEntity

class ExercisesTopicFragmentAdapter(
    fm: FragmentManager,
    fragmentList: List<Fragment>?,
    tabList: List<RespExerciseListEntity.DataBean.RecordsBean?>?
) :
    FragmentPagerAdapter(fm) {
    var tabList: List<RespExerciseListEntity.DataBean.RecordsBean?>? = null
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
        // The record contents are never read here: position 0 yields "0" and position 3 yields
        // "3".
        return position.toString()
    }

    /**
     * Without the base call the fragment is not detached, so a page that scrolls out of range
     * keeps its fragment and view.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Pages are intentionally not destroyed
    }
}
