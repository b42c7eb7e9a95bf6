/*
 * Shows the current user's cached downloads grouped by skuId, plus a header row for a download
 * still in progress. getList reads the database on every resume: rows in state 3 are grouped into
 * DownLoadListBean items for the recycler list, and rows in states 0–2 fill the header. Progress
 * events arrive over EventBus on the main thread and update the header, and once an entity reaches
 * state 3 the whole screen is reloaded. The right title button toggles an edit mode in which rows
 * show check marks, and select-all and delete work on the same shared list, removing deleted
 * groups from both database and list.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.DownLoadEntity
import com.bridalor.ykxtapp.entity.DownLoadListBean
import com.bridalor.ykxtapp.event.DownLoadProgressEvent
import com.bridalor.ykxtapp.greenDao.DownLoadEntityDao
import com.umeng.analytics.MobclickAgent

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.android.synthetic.main.activity_download.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 离线缓存列表
 */
class DownLoadActivity : BaseActivity(), AdapterView.OnItemClickListener {

    private var adapter: BaseRecyclerAdapter<DownLoadListBean>? = null

    /**
     * Backing list shared by the adapter and every click handler; each change to it is followed by
     * notifyDataSetChanged or refresh so rows match.
     */
    private var list: MutableList<DownLoadListBean?>? = mutableListOf()

    /**
     * Select-all state, flipped by allTv and reset to false when edit mode ends.
     */
    var isCheck = false
    /**
     * skuIds passed in by the caller whose groups may not be opened; stays empty when the extra is
     * absent.
     */
    private var disableList = arrayListOf<String>()

    override fun getContentView(): Int {
        return R.layout.activity_download
    }

    override fun initView() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        setTitle("离线")
        isVisibleBack(true, 0)
        isVisibleRight(true, "编辑", this)
        downloadRv.layoutManager = LinearLayoutManager(this)
        (downloadRv.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        adapter = object : BaseRecyclerAdapter<DownLoadListBean>(list, R.layout.item_download, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: DownLoadListBean?, position: Int) {
                if (model?.dataList != null && model.dataList.isNotEmpty()) {
                    holder?.text(R.id.contentTv, model?.dataList!![0].classTitle ?: "")

                    // Counts the group's entities whose type is not 3, e.g. five entities with one
                    // of type 3 shows "已缓存4个课程".
                    val sizeInt: Int? = model.dataList.filter { it.type != 3 }.size

                    holder?.text(R.id.sizeTv, "已缓存" + sizeInt.toString() + "个课程")

                    // The size label uses only the group's first entity; the first matching range
                    // wins, so exactly 1048576 bytes shows in KB.
                    if (model?.dataList!![0].fileSize <= 0) {
                        holder?.text(R.id.downSizeTv, "")
                    }else if (1 <= model?.dataList!![0].fileSize && 1023 >= model?.dataList!![0].fileSize) {
                        holder?.text(R.id.downSizeTv, model?.dataList!![0].downLocation!!.toString() + "/" + model?.dataList!![0].fileSize!!.toString() + "B")
                    } else if (1024 <= model?.dataList!![0].fileSize && (1 * 1024 * 1024) >= model?.dataList!![0].fileSize) {
                        // Division is on whole numbers before toFloat, so 1536 of 3072 bytes shows
                        // as "1.0/3.0KB".
                        holder?.text(R.id.downSizeTv, (model?.dataList!![0].downLocation / 1024).toFloat().toString() + "/" + (model?.dataList!![0].fileSize / 1024).toFloat().toString() + "KB")
                    } else if (model?.dataList!![0].fileSize >= (1 * 1024 * 1024)) {
                        holder?.text(R.id.downSizeTv, (model?.dataList!![0].downLocation / (1 * 1024 * 1024)).toFloat().toString() + "/" + (model?.dataList!![0].fileSize / (1 * 1024 * 1024)).toFloat().toString() + "MB")
                    }

                    holder?.text(R.id.subNameTv, model.dataList[0]!!.keyVal ?: "")
                }
                val glide = GlideImageLoader()
                glide.displayRoundedCornersTransformation(this@DownLoadActivity, holder?.findViewById(R.id.logoIv) as ImageView, model!!.dataList!![0].imageUrl, 5f, RoundedCornersTransformation.CornerType.ALL)

                // isShow, set in edit mode, decides whether the check mark shows; isCheck picks
                // its image.
                if (model.isShow) {
                    holder!!.findViewById(R.id.checkIv)!!.visibility = View.VISIBLE
                } else {
                    holder!!.findViewById(R.id.checkIv)!!.visibility = View.GONE
                }
                if (model.isCheck) {
                    (holder.findViewById(R.id.checkIv) as ImageView).setImageResource(R.drawable.icon_check_select)
                } else {
                    (holder.findViewById(R.id.checkIv) as ImageView).setImageResource(R.drawable.icon_check)
                }
            }
        }
        downloadRv.adapter = adapter
        loadingLayout.showContent()
    }


    override fun initListener() {
        topLl.setOnClickListener(this)
        allTv.setOnClickListener(this)
        deleteTv.setOnClickListener(this)
    }

    override fun initData() {
        intent.getStringArrayListExtra("disableList")?.run { disableList = this }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume picks up downloads deleted or finished in other screens.
        getList()

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.topLl -> {
                // The header only opens the download manager outside edit mode.
                if (tv_right.text != "取消") {
                    startActivity(Intent(this, DownLoadMangerActivity::class.java))
                }
            }
            R.id.tv_right -> {
                MobclickAgent.onEvent(this, "event168")
                // The button's own text holds the mode: "编辑" means normal mode, "取消" means edit
                // mode.
                if (tv_right.text.toString() == "编辑") {
                    tv_right.text = "取消"
                    list!!.forEach {
                        it!!.isShow = true
                    }
                    bottomLl.visibility = View.VISIBLE
                } else {
                    // Leaving edit mode clears every row selection and the select-all state, so
                    // edit mode starts with nothing checked.
                    tv_right.text = "编辑"
                    list!!.forEach {
                        it!!.isShow = false
                        it.isCheck = false
                    }
                    bottomLl.visibility = View.GONE
                    isCheck = false
                    checkIv.setImageResource(R.drawable.icon_check)
                }
                adapter!!.notifyDataSetChanged()
            }
            R.id.allTv -> {
                // Applies the flipped flag to every group, overriding single toggles made in
                // onItemClick.
                isCheck = !isCheck
                list!!.forEach {
                    it!!.isCheck = isCheck
                }
                checkIv.setImageResource(if (isCheck) R.drawable.icon_check_select else R.drawable.icon_check)
                allTv.text = if (isCheck) "取消全选" else "全选"
                adapter!!.notifyDataSetChanged()
            }
            R.id.deleteTv -> {
                var selectNum = 0
                if (!list.isNullOrEmpty()) {
                    // An explicit iterator lets checked groups be removed from the list while it
                    // is walked.
                    var iterator = list?.iterator()
                    while (iterator!!.hasNext()) {
                        val dataInfo = iterator.next()
                        if (dataInfo!!.isCheck) {
                            val deleteList: MutableIterator<DownLoadEntity>? = dataInfo.dataList?.iterator()
                            while (deleteList!!.hasNext()) {
                                val itemData = deleteList.next()
                                // Each entity's row is found by skuId, courseId, lesperiod and
                                // userId; unique() expects at most one match.
                                App.instance.daoSession!!.downLoadEntityDao.delete(App.instance.daoSession!!.downLoadEntityDao.queryBuilder().where(DownLoadEntityDao.Properties.SkuId.eq(itemData.skuId), DownLoadEntityDao.Properties.CourseId.eq(itemData.courseId), DownLoadEntityDao.Properties.Lesperiod.eq(itemData.lesperiod), DownLoadEntityDao.Properties.UserId.eq(itemData.userId)).build().unique())
                                // Counts deleted entities, not groups, so the toast only shows
                                // when nothing was checked.
                                selectNum += 1
                            }
                            iterator.remove()
                        }
                    }
                }
                if (selectNum == 0) {
                    toast("请先选择删除项")
                }
                // Refreshes the adapter with the same list after the checked groups were removed.
                adapter?.refresh(list)
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (list!![position] == null) {
            return
        }
        if (tv_right.text.toString() == "编辑") {
            if (disableList.isNotEmpty()) {
                var isDisable = false
                disableList.forEach {
                    // Only the first entity's skuId is compared; getList puts only entities with
                    // the same skuId in one group.
                    if (list!![position]!!.dataList[0].skuId == it) {
                        isDisable = true
                    }
                }
                if (isDisable) {
                    toast("班级已过期，有问题请联系预考学堂~")
                    return
                }
            }
            MobclickAgent.onEvent(this, "event170")
            // Opens the group's detail screen, passing its skuId and the first entity's
            // classTitle.
            startActivity(Intent(this, DownLoadListActivity::class.java).putExtra("skuId", list!![position]!!.dataList[0].skuId).putExtra("title", list!![position]!!.dataList!![0].classTitle))
        } else {
            MobclickAgent.onEvent(this, "event169")
            // Toggles one group only; the select-all flag and label stay unchanged.
            list!![position]!!.isCheck = !list!![position]!!.isCheck
            adapter!!.notifyDataSetChanged()
        }
    }

    fun getList() {

        list?.clear()
        //step 1
        App.instance.daoSession!!.clear()
        val entityList = App.instance.daoSession?.downLoadEntityDao?.queryBuilder()?.where(DownLoadEntityDao.Properties.State.eq(3), DownLoadEntityDao.Properties.UserId.eq(App.instance.user_2?.id))?.build()?.list()

        if (entityList != null && entityList.isNotEmpty()) {
            // step 2
            //将数据库按照skuId分组
            val allMap = HashMap<String, MutableList<DownLoadEntity>>()
            // Groups finished rows by skuId, e.g. rows with skuIds A, B, A give two groups of
            // sizes 2 and 1.
            for (fileInfo in entityList) {
                var tempList = allMap[fileInfo.skuId]
                if (tempList == null) {
                    tempList = ArrayList()
                    tempList.add(fileInfo)
                    allMap[fileInfo.skuId] = tempList
                } else {
                    tempList.add(fileInfo)
                }
            }
            // 每组生成一个列表项
            allMap.forEach {
                // Groups are added in HashMap iteration order, not in database order.
                list?.add(DownLoadListBean(false, false, it.value))
            }
            adapter?.refresh(list)
            loadingLayout.showContent()
        } else {
            adapter?.refresh(list)
            // The list shows as empty here, but the header below is still filled if a download is
            // running.
            loadingLayout.showEmpty()
        }
        //下载中的信息
        var isTopShow = false
        //step 1 clear  old data
        App.instance.daoSession!!.clear()
        // Matches states 0, 1 or 2 for the current user; each such row is a candidate for the
        // header.
        val entityList2 = App.instance.daoSession?.downLoadEntityDao?.queryBuilder()?.whereOr(DownLoadEntityDao.Properties.State.eq(0), DownLoadEntityDao.Properties.State.eq(1), DownLoadEntityDao.Properties.State.eq(2))?.where(DownLoadEntityDao.Properties.UserId.eq(App.instance.user_2?.id))?.build()?.list()

        if (entityList2 != null && entityList2.isNotEmpty()) {

            // The query returns only states 0–2, so every entity passes the check, and each one
            // overwrites the header, leaving the last entity's figures shown.
            entityList2.forEach {

                if (it.state != 3) {
                    val glide = GlideImageLoader()
                    glide.displayImageView(this, R.drawable.icon_down_class, headerIv)

                    if (0 >= it.fileSize) {
                        downSizeTv.text = ""
                    } else if (1 <= it.fileSize && 1023 >= it.fileSize) {
                        downSizeTv.text = it.downLocation.toString() + "/" + it.fileSize.toString() + "B"
                    } else if (1024 <= it.fileSize && (1 * 1024 * 1024) >= it.fileSize) {
                        // Float division with one decimal, e.g. 1536 of 3072 bytes shows
                        // "1.5/3.0KB".
                        downSizeTv.text = String.format("%.1f", it.downLocation.toFloat() / 1024) + "/" + String.format("%.1f", it.fileSize.toFloat() / 1024) + "KB"
                    }
                    else if (it.fileSize >= (1 * 1024 * 1024)) {
                        downSizeTv.text = String.format("%.1f", it.downLocation.toFloat() / (1 * 1024 * 1024)) + "/" + String.format("%.1f", it.fileSize.toFloat() / (1 * 1024 * 1024)) + "MB"
                    }

                    if (it.fileSize > 0L) {
                        // Percentage from bytes written, e.g. 512 of 2048 bytes gives 25; a zero
                        // or negative size shows 0.
                        studyProgressBar.progress = ((it.downLocation * 100) / it.fileSize).toInt()
                    } else {
                        studyProgressBar.progress = 0
                    }
                    contentTv.text = it.lesperiodName
                    topLl.visibility = View.VISIBLE
                    isTopShow = true
                }
            }

            // The header stays visible only when at least one entity filled it.
            if (isTopShow) {
                topLl.visibility = View.VISIBLE
            } else {
                topLl.visibility = View.GONE
            }
        } else {
            topLl.visibility = View.GONE
        }
    }


    override fun onDestroy() {
        // Unregistering stops events from reaching views of a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 下载进度返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownLoadProgressEvent(event: DownLoadProgressEvent) {
        // Events without an entity are ignored; otherwise the header is filled the same way
        // getList fills it.
        if (event.entity != null) {
            val glide = GlideImageLoader()
            glide.displayImageView(this, R.drawable.icon_down_class, headerIv)

            if (0 >= event.entity.fileSize) {
                downSizeTv.text = ""
            } else if (1 <= event.entity.fileSize && 1023 >= event.entity.fileSize) {
                downSizeTv.text = event.entity.downLocation.toString() + "/" + event.entity.fileSize.toString() + "B"
            } else if (1024 <= event.entity.fileSize && (1 * 1024 * 1024) >= event.entity.fileSize) {
                downSizeTv.text = String.format("%.1f", event.entity.downLocation.toFloat() / 1024) + "/" + String.format("%.1f", event.entity.fileSize.toFloat() / 1024) + "KB"
            }
            else if (event.entity.fileSize >= (1 * 1024 * 1024)) {
                downSizeTv.text = String.format("%.1f", event.entity.downLocation.toFloat() / (1 * 1024 * 1024)) + "/" + String.format("%.1f", event.entity.fileSize.toFloat() / (1 * 1024 * 1024)) + "MB"
            }

            if (event.entity.fileSize > 0L) {
                // Same percentage as in getList, e.g. 3 MB of 4 MB gives 75.
                studyProgressBar.progress = ((event.entity.downLocation * 100) / event.entity.fileSize).toInt()
            } else {
                studyProgressBar.progress = 0
            }
            contentTv.text = event.entity.lesperiodName
            // Once the download finishes, a reload moves it from the header into the grouped list.
            if (event.entity.state == 3) {
                getList()
            }
        }
    }
}
