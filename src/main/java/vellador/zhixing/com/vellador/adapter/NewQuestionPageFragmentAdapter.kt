/*
 * Serves a fixed list of fragments as pager pages, each titled by the tabName of the child topic
 * at the same position. Both lists are stored in public fields at construction. A null fragment
 * list reports 0 pages, and a null topic list or a null topic at a position gives an empty title.
 */
package vellador.zhixing.com.vellador.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.bridalor.ykxtapp.entity.RespExerciseListEntity

class NewQuestionPageFragmentAdapter(fm: FragmentManager, fragmentList: List<Fragment>?, tabList: List<RespExerciseListEntity.DataBean.RecordsBean.ChildExamTopicVo>?) : FragmentPagerAdapter(fm) {
    var tabList: List<RespExerciseListEntity.DataBean.RecordsBean.ChildExamTopicVo>? = null
    var fragmentList: List<Fragment>? = null

    init {
        this.fragmentList = fragmentList
        this.tabList = tabList
    }


    override fun getItem(position: Int): Fragment {
        return fragmentList!![position]
    }

    override fun getCount(): Int {
        return if (fragmentList != null) {
            fragmentList!!.size
        } else 0
    }

    /**
     * Topic and fragment at the same index go together, so the topic list needs at least as many
     * entries as there are pages; otherwise the index lookup throws IndexOutOfBoundsException.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        if (tabList == null) {
            return ""
        }
        return if (tabList!![position] == null) {
            ""
        } else if (tabList!!.size < 0) {
            ""
        } else tabList!![position].tabName
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Pages are intentionally not destroyed
    }
}
