/*
 * Displays a course's records as a grouped, expandable list and turns a lesson tap into playback
 * on the host screen. A record is either a chapter group (isChapter "1"), whose sub-chapters and
 * their lessons are fetched on demand, or a plain group that carries its lessons directly. Both
 * levels live in one shared list that the adapter renders. The host fills that list through
 * setList and can highlight a lesson through setSelect. Live-type taps reset every check mark,
 * mark the tapped lesson, then call nextVideo on the hosting RePlayActivity or show a toast;
 * recorded lessons open RePlayRecordingActivity and close the host.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.donkingliang.groupedadapter.widget.StickyHeaderLayout
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.RePlayActivity
import com.bridalor.ykxtapp.activitys.RePlayRecordingActivity
import com.bridalor.ykxtapp.adapter.GroupLiveClassAdapter
import com.bridalor.ykxtapp.adapter.GroupLiveClassItemAdapter
import com.bridalor.ykxtapp.entity.QualityBean
import com.bridalor.ykxtapp.entity.RespCourseItemBean
import com.bridalor.ykxtapp.entity.RespCourseItemLessonBean
import com.bridalor.ykxtapp.entity.RespCourseTaskBean
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.MultipleStatusView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Serves as both listener interfaces for its adapter: clickItem answers taps on a plain group's
 * lessons, while chapterClickItem and courseClickItem answer taps inside chapter groups.
 */
class LiveClassFragment : BaseFragment(),GroupLiveClassAdapter.OnGroupLiveClassAdapterListener,
    GroupLiveClassItemAdapter.OnGroupLiveClassItemListener{
    /**
     * Read from the arguments in initView; when true, initData shows only the empty state.
     */
    private var isMock: Boolean = false
    /**
     * Null until initView runs, so calls made before then only update list.
     */
    var groupAdapter: GroupLiveClassAdapter? = null
    /**
     * The same instance is handed to the adapter, so setList and the network callbacks change what
     * it displays by mutating this list in place rather than replacing it.
     */
    var list = ArrayList<RespCourseTaskBean.DataBean.RecordsBean>()
    /**
     * Stored by setList and passed along when a recorded lesson opens RePlayRecordingActivity;
     * stays empty if setList was never called.
     */
    private var skuId = ""
    override fun initImmersionBar() {

    }

    /**
     * As a member function it needs some instance to be called on; it returns a separate fragment
     * whose arguments carry the flag that initView later reads back.
     */
    fun newInstance(isMock: Boolean): LiveClassFragment {
        val fragment = LiveClassFragment()
        val args = Bundle()
        args.putBoolean("isMock",isMock)
        fragment.arguments = args
        return fragment
    }
    override fun getContentView(): Int {
        return R.layout.fragment_online_class_new
    }

    /**
     * Arguments are read here, so isMock is only set once the view exists; initData must run after
     * this to see it.
     */
    override fun initView() {
        arguments?.run {
            getBoolean("isMock")
            isMock = getBoolean("isMock")
        }
        val classRv = requireView().findViewById<RecyclerView>(R.id.classRv)
        classRv.layoutManager = LinearLayoutManager(activity)
        val stickyHl = requireView().findViewById<StickyHeaderLayout>(R.id.stickyHl)
        // Headers scroll with the list instead of pinning to the top.
        stickyHl.isSticky = false
        // This fragment is passed for both listener roles, and list is shared by reference so
        // later in-place edits reach the adapter.
        groupAdapter = GroupLiveClassAdapter(requireActivity(), list, this,this)
        // Chapter groups have no sub-chapters until fetched, so their header tap goes through
        // getItemData, which toggles the group only after a non-empty reply; other groups toggle
        // at once.
        groupAdapter!!.setOnHeaderClickListener(object : GroupedRecyclerViewAdapter.OnHeaderClickListener{
            override fun onHeaderClick(
                adapter: GroupedRecyclerViewAdapter?,
                holder: BaseViewHolder?,
                groupPosition: Int
            ) {
                // The cast holds because this listener is only set on groupAdapter, which is a
                // GroupLiveClassAdapter.
                adapter as GroupLiveClassAdapter

                //章节目录需先加载子目录
                if (list[groupPosition].isChapter=="1"){
                    getItemData(list[groupPosition].id,groupPosition)
                }else{
                    if (adapter.isExpand(groupPosition)) {
                        adapter.collapseGroup(groupPosition)
                    } else {
                        adapter.expandGroup(groupPosition)
                    }
                }
            }
        })
        classRv.adapter = groupAdapter
    }

    override fun initListener() {

    }

    /**
     * Chooses between the empty and content states of the status view; the rows themselves come
     * from setList, not from here.
     */
    override fun initData() {
        if (isMock){
            requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty("暂无其它课程")
        }else{
            requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
        }
    }

    override fun onClick(p0: View?) {
        when(p0?.id){
        }
    }

    /**
     * Clears and refills the shared list instead of assigning a new one, keeping the adapter's
     * reference valid; the adapter is refreshed only if initView has already built it.
     */
    fun setList(data: List<RespCourseTaskBean.DataBean.RecordsBean>,skuId: String) {
        list.clear()
        list.addAll(data)
        groupAdapter?.notifyDataSetChanged()
        this.skuId = skuId
    }

    /**
     * Marks every loaded lesson whose id equals id as checked and clears all others. Example:
     * group 0 is a chapter whose first sub-chapter holds lessons a and b, and group 1 holds lesson
     * c; setSelect("c") leaves a and b unchecked and c checked. Sub-chapters not fetched yet have
     * no lessons, so they are skipped.
     */
    fun setSelect(id: String){
        for (i in list.indices){
            // For chapter groups only the nested sub-chapter lessons are visited, not the group's
            // own listLesperiod.
            if (list[i].isChapter == "1"){
                if (!list[i]!!.itemList.isNullOrEmpty()){
                    for (i1 in list[i].itemList.indices){
                        if (!list[i]!!.itemList[i1].listLesperiod.isNullOrEmpty()){
                            for (m in list[i]!!.itemList[i1]!!.listLesperiod){
                                if (id == m.id){
                                    m.check = true
                                }else{
                                    m.check = false
                                }
                            }
                        }
                    }
                }
            }else{
                // Plain groups carry their lessons directly, so they are matched here.
                if (!list[i]!!.listLesperiod.isNullOrEmpty()){
                    for (a in list[i]!!.listLesperiod){
                        if (id == a.id){
                            a.check = true
                        }else{
                            a.check = false
                        }
                    }
                }
            }
        }
        // groupAdapter is null until initView: the tab was never shown, and the marks are in the list it is made from.
        groupAdapter?.notifyDataChanged()
    }


    /**
     * 获取上二级目录
     */
    private fun getItemData(courseId: String, position: Int) {
        // Loads the sub-chapters of the chapter group at position, with courseId being that
        // group's id; the request runs on the io scheduler and the reply is handled on the main
        // thread, where list and the adapter can be touched.
        RetrofitFactory.getFactory().createService().listCourseChapterByCourseId(courseId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespCourseItemBean>(activity) {
                override fun onSuccess(t: RespCourseItemBean?) {
                    // Only a reply with code 0 and at least one entry changes anything; any other
                    // reply leaves the group as it was, neither refilled nor toggled.
                    if (t != null && t.code == 0) {
                        if (t.data != null && t.data.isNotEmpty()) {
                            // itemList can still be null before the first load, so it is created
                            // before being replaced with the fresh entries.
                            if (list[position].itemList == null) {
                                list[position].itemList = ArrayList()
                            }
                            list[position].itemList.clear()
                            list[position].itemList.addAll(t.data)
                            // Every header tap refetches, so collapsing an open chapter group also
                            // costs a request; the toggle uses the expansion state at reply time.
                            if (groupAdapter!!.isExpand(position)) {
                                groupAdapter!!.collapseGroup(position)
                            } else {
                                groupAdapter!!.expandGroup(position)
                            }
                        }
                    }
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }


    /**
     * 获取上课程
     */
    private fun getItemLessonData(fatherPosition: Int, chapterPosition: Int) {
        // Requests the lessons of one sub-chapter, passing the sub-chapter's id first and its
        // parent group's id second.
        RetrofitFactory.getFactory().createService().listLesperiodByCourseIdAndChapterId(list[fatherPosition].itemList[chapterPosition].id,list[fatherPosition].id)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespCourseItemLessonBean>(activity) {
                override fun onSuccess(t: RespCourseItemLessonBean?) {
                    if (t != null && t.code == 0) {
                        if (t.data != null && t.data.isNotEmpty()) {
                            if (list[fatherPosition].itemList[chapterPosition].listLesperiod == null) {
                                list[fatherPosition].itemList[chapterPosition].listLesperiod = ArrayList()
                            }
                            list[fatherPosition].itemList[chapterPosition].listLesperiod.clear()
                            list[fatherPosition].itemList[chapterPosition].listLesperiod.addAll(t.data)
                            // Unlike group headers, this always opens the sub-chapter rather than
                            // toggling it; notifyDataChanged redraws the whole adapter so the new
                            // lessons appear.
                            list[fatherPosition].itemList[chapterPosition].isExpand = true
                            groupAdapter!!.notifyDataChanged()
                        }
                    }
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }



    /**
     * Handles a tap on lesson position in the plain group at groupPosition. Types 1, 4, 5 and 6
     * are handled as live lessons and type 2 as a recorded video; any other type does nothing.
     */
    override fun clickItem(groupPosition: Int, position: Int) {
        var liveType = list[groupPosition]
        when (liveType.listLesperiod[position].type) {
            "1", "5","4","6" -> {
                // Clears the check mark on every loaded lesson at both levels, so that only the
                // tapped one remains marked afterwards.
                for (i in list.indices){
                    if (list[i].isChapter == "1"){
                        if (!list[i]!!.itemList.isNullOrEmpty()){
                            for (i1 in list[i].itemList.indices){
                                if (!list[i]!!.itemList[i1].listLesperiod.isNullOrEmpty()){
                                    for (m in list[i]!!.itemList[i1]!!.listLesperiod){
                                        m.check = false
                                    }
                                }
                            }
                        }
                    }else{
                        if (!list[i]!!.listLesperiod.isNullOrEmpty()){
                            for (a in list[i]!!.listLesperiod){
                                a.check = false
                            }
                        }
                    }
                }

                // The mark is set before the status check, so the lesson is highlighted even when
                // only a toast follows.
                list[groupPosition].listLesperiod[position].check=true
                groupAdapter?.notifyDataChanged()
                // Status 20 does nothing, 30 shows a toast, 40 plays the recording if a playback
                // URL exists, and any other value shows a not-started toast.
                when (liveType.listLesperiod[position].status) {
                    "20" -> {

                    }
                    "30" -> {
                        ToastUtil.showShort(activity, "回放生成中，请稍后重试")
                    }
                    "40" -> {//回放生成已完成，请按要求使用
                        if (liveType.listLesperiod[position].urlLivePlayback != null && liveType.listLesperiod[position].urlLivePlayback.isNotEmpty()) {
                            val urlLivePlayback = liveType.listLesperiod[position].urlLivePlayback
                            // The playback URL's query parameters feed nextVideo, and a missing
                            // one becomes an empty string. Example: a URL ending in
                            // ?roomid=R&userid=U&liveid=L&recordid=X gives nextVideo("R", "U",
                            // "L", "X", ccToken or "", lesson id, teacher id, name). The host must
                            // be a RePlayActivity, or the cast throws.
                            val uri = Uri.parse(urlLivePlayback)
                            (activity as RePlayActivity).nextVideo(uri.getQueryParameter("roomid") ?: "",uri.getQueryParameter("userid") ?: "",uri.getQueryParameter("liveid") ?: "",uri.getQueryParameter("recordid") ?: "",
                                App.instance.ccToken ?: "", liveType.listLesperiod[position].id,liveType.listLesperiod[position].teacherId ?: "",liveType.listLesperiod[position].name ?: "")
                        }else{
                            ToastUtil.showShort(activity, "回放生成中，请稍后重试")
                        }
                    }
                    else->{
                        ToastUtil.showShort(activity, "直播尚未开始")
                    }
                }
            }
            "2" -> {
                // Collects up to three quality entries in a fixed order (standard, high, then
                // original), skipping null or empty URLs. Example: with only urlVideoHd and
                // urlVideoSource set, the list has two entries, high first.
                val listUrl = ArrayList<QualityBean>()
                liveType.listLesperiod[position].urlVideoBd?.run {
                    if (this.isNotEmpty()){
                        val qualityBean = QualityBean()
                        qualityBean.url = this
                        qualityBean.title = "标清"
                        listUrl.add(qualityBean)
                    }
                }
                liveType.listLesperiod[position].urlVideoHd?.run {
                    if (this.isNotEmpty()){
                        val qualityBean = QualityBean()
                        qualityBean.url = this
                        qualityBean.title = "高清"
                        listUrl.add(qualityBean)
                    }
                }
                liveType.listLesperiod[position].urlVideoSource?.run {
                    if (this.isNotEmpty()){
                        val qualityBean = QualityBean()
                        qualityBean.url = this
                        qualityBean.title = "原画"
                        listUrl.add(qualityBean)
                    }
                }

                // With no usable URL nothing opens. Otherwise the recording screen gets the
                // quality list, lesson id, name, examType "1" and skuId, and the hosting
                // RePlayActivity is then closed.
                if (listUrl.isNotEmpty()){
                    startActivity(Intent(activity, RePlayRecordingActivity::class.java)
                        .putParcelableArrayListExtra("url", listUrl)
                        .putExtra("relationId", liveType.listLesperiod[position].id)
                        .putExtra("title", liveType.listLesperiod[position].name).putExtra("examType",
                            "1").putExtra("skuId",skuId))
                    (activity as RePlayActivity).finishActivity()
                }
            }
        }
    }

    /**
     * Fetching is repeated on every sub-chapter tap; the lessons are replaced and the sub-chapter
     * opened when the reply arrives.
     */
    override fun chapterClickItem(fatherPosition: Int, chapterPosition: Int) {
        getItemLessonData(fatherPosition, chapterPosition)
    }

    /**
     * Follows the same flow as clickItem, but for a lesson nested in a chapter group:
     * coursePosition indexes the lessons of sub-chapter chapterPosition in group fatherPosition.
     */
    override fun courseClickItem(fatherPosition: Int, chapterPosition: Int, coursePosition: Int) {
        var liveType = list[fatherPosition]
        // Resolved once through the same index path that later sets its check mark, so both refer
        // to the same lesson object.
        var liveTypeItem = liveType.itemList[chapterPosition].listLesperiod[coursePosition]
        when (liveTypeItem.type) {
            "1", "5","4","6" -> {
                for (i in list.indices){
                    if (list[i].isChapter == "1"){
                        if (!list[i]!!.itemList.isNullOrEmpty()){
                            for (i1 in list[i].itemList.indices){
                                if (!list[i]!!.itemList[i1].listLesperiod.isNullOrEmpty()){
                                    for (m in list[i]!!.itemList[i1]!!.listLesperiod){
                                        m.check = false
                                    }
                                }
                            }
                        }
                    }else{
                        if (!list[i]!!.listLesperiod.isNullOrEmpty()){
                            for (a in list[i]!!.listLesperiod){
                                a.check = false
                            }
                        }
                    }
                }

                list[fatherPosition].itemList[chapterPosition].listLesperiod[coursePosition].check=true
                groupAdapter?.notifyDataChanged()
                // Status values are read from the tapped lesson and handled exactly as in
                // clickItem.
                when (liveTypeItem.status) {
                    "20" -> {

                    }
                    "30" -> {
                        ToastUtil.showShort(activity, "回放生成中，请稍后重试")
                    }
                    "40" -> {//回放生成已完成，请按要求使用
                        if (liveTypeItem.urlLivePlayback != null && liveTypeItem.urlLivePlayback.isNotEmpty()) {
                            val urlLivePlayback = liveTypeItem.urlLivePlayback
                            val uri = Uri.parse(urlLivePlayback)
                            (activity as RePlayActivity).nextVideo(uri.getQueryParameter("roomid") ?: "",uri.getQueryParameter("userid") ?: "",uri.getQueryParameter("liveid") ?: "",uri.getQueryParameter("recordid") ?: "",
                                App.instance.ccToken ?: "", liveTypeItem.id,liveTypeItem.teacherId ?: "",liveTypeItem.name ?: "")
                        }else{
                            ToastUtil.showShort(activity, "回放生成中，请稍后重试")
                        }
                    }
                    else->{
                        ToastUtil.showShort(activity, "直播尚未开始")
                    }
                }
            }
            "2" -> {
                val listUrl = ArrayList<QualityBean>()
                liveTypeItem.urlVideoBd?.run {
                    if (this.isNotEmpty()){
                        val qualityBean = QualityBean()
                        qualityBean.url = this
                        qualityBean.title = "标清"
                        listUrl.add(qualityBean)
                    }
                }
                liveTypeItem.urlVideoHd?.run {
                    if (this.isNotEmpty()){
                        val qualityBean = QualityBean()
                        qualityBean.url = this
                        qualityBean.title = "高清"
                        listUrl.add(qualityBean)
                    }
                }
                liveTypeItem.urlVideoSource?.run {
                    if (this.isNotEmpty()){
                        val qualityBean = QualityBean()
                        qualityBean.url = this
                        qualityBean.title = "原画"
                        listUrl.add(qualityBean)
                    }
                }

                // The launch and the closing of the host match clickItem's type 2 branch.
                if (listUrl.isNotEmpty()){
                    startActivity(Intent(activity, RePlayRecordingActivity::class.java)
                        .putParcelableArrayListExtra("url", listUrl)
                        .putExtra("relationId", liveTypeItem.id)
                        .putExtra("title", liveTypeItem.name).putExtra("examType",
                            "1").putExtra("skuId",skuId))
                    (activity as RePlayActivity).finishActivity()
                }
            }
        }

    }

}
