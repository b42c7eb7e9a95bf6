/*
 * Serves a list of fragments as pages through a FragmentPagerAdapter, with one page per list entry
 * and a title for each page.
 */
package vellador.zhixing.com.vellador.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bridalor.ykxtapp.entity.RespTaskDetailBean

class TaskFragmentAdapter( fm: FragmentManager, var fragmentList: List<Fragment>?, var tabList: List<RespTaskDetailBean.Data.HomeworkTopic>?) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // The `!!` throws if fragmentList is null; getCount returns 0 in that case.
        return fragmentList!!.get(position)
    }

    override fun getCount(): Int {
        return if (fragmentList == null) 0 else fragmentList!!.size
    }



    override fun getPageTitle(position: Int): CharSequence? {
        if (tabList == null) {
            return ""
        }
        // The tabList contents are not read; for example, the third page is titled "2".
        return position.toString()

    }

    // Pages are kept alive; nothing is destroyed here
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    }

}
