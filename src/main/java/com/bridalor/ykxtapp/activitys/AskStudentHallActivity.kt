/*
 * Shows a paged list of questions from the pageHome service, ten per page, each with up to three
 * thumbnail images that open in a full-screen image viewer. The row adapter built in initView
 * reads qaList, the same list pageHome clears and appends to, so every load ends with an adapter
 * refresh. Pull-to-refresh and load-more both go through pageHome, which shares mPage with them: a
 * refresh resets it to 1, and a load-more raises it before the request and lowers it again if the
 * request fails. An EventBus event also forces a refresh; registration in initView is paired with
 * unregistration in onDestroy.
 */
package com.bridalor.ykxtapp.activitys

import android.net.Uri
import android.util.SparseArray
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.MineAskMsgBean
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.event.AskRefreshHallListEvent
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.GlideSimpleLoader
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.github.ielse.imagewatcher.ImageWatcherHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_gather_hall.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AskStudentHallActivity : BaseActivity() {

    /**
     * Created in initView; thumbnail clicks dereference it with !!, so they rely on initView
     * having run.
     */
    var iwHelper: ImageWatcherHelper? = null
    var qaAdapter: BaseRecyclerAdapter<MineAskMsgBean.Data.Record>? = null
    /**
     * Shared by all rows; each thumbnail click clears and refills it with only the tapped
     * question's image URIs.
     */
    var imageList: ArrayList<Uri> = arrayListOf()
    /**
     * Backing list for qaAdapter, mutated directly by pageHome.
     */
    var qaList = mutableListOf<MineAskMsgBean.Data.Record>()
    /**
     * One-based page index sent to the service.
     */
    private var mPage = 1

    override fun getContentView() = R.layout.activity_gather_hall

    override fun initView() {
        EventBus.getDefault().register(this)

        iwHelper = ImageWatcherHelper.with(this, GlideSimpleLoader())

        qaAdapter =
            object : BaseRecyclerAdapter<MineAskMsgBean.Data.Record>(
                qaList,
                R.layout.item_gather_hall_qa,
                null
            ) {
                override fun onBindViewHolder(
                    holder: SmartViewHolder,
                    model: MineAskMsgBean.Data.Record,
                    position: Int
                ) {
                    // Null or blank content is shown as an empty string.
                    holder.text(R.id.qaTv, model.askMsgOldText?.content?.let { if (it.isBlank()) "" else it } ?:  "")
                    holder.text(R.id.timeTv, model.lastUpdateDate ?:  "")
                    holder.text(R.id.nicknameTv, model.askNickname ?: "")
                    // A null photo URL falls back to the default drawable, which is also passed as
                    // the placeholder.
                    GlideImageLoader().displayCircleCropWithDefault(
                        this@AskStudentHallActivity,
                        model.askPhotoUrl ?: R.drawable.icon_jstx, R.drawable.icon_jstx, holder.findViewById<ImageView>(R.id.photoIv))
                    holder.findViewById<ImageView>(R.id.stateIv).setImageResource(R.drawable.icon_djdh)
                    holder.text(R.id.answerTv, "回答")
                    // The divider is shown only on the row that is last in qaList at bind time.
                    if (position == qaList.size - 1) {
                        holder.findViewById<View>(R.id.line).visibility = View.VISIBLE
                    } else {
                        holder.findViewById<View>(R.id.line).visibility = View.GONE
                    }
                    // Clearing the nested adapter keeps a recycled holder from showing the images
                    // of a row bound earlier.
                    if (model.askMsgOldImgs.isNullOrEmpty()) {
                        holder.findViewById<RecyclerView>(R.id.imageRv).visibility = View.GONE
                        holder.findViewById<RecyclerView>(R.id.imageRv).adapter = null
                    } else {
                        holder.findViewById<RecyclerView>(R.id.imageRv).visibility = View.VISIBLE
                        // Three columns match the three-image cap, so the thumbnails fit in a
                        // single grid row.
                        val gridLayoutManager =  GridLayoutManager(this@AskStudentHallActivity, 3)
                        gridLayoutManager.orientation = RecyclerView.VERTICAL
                        holder.findViewById<RecyclerView>(R.id.imageRv).layoutManager = gridLayoutManager
                        holder.findViewById<RecyclerView>(R.id.imageRv).adapter =
                            object : BaseRecyclerAdapter<MineAskMsgBean.Data.Record.AskMsgOldText?>(
                                // at most three images are shown per question
                                model.askMsgOldImgs?.let {
                                    if (it.size > 3) it.subList(0, 3) else it
                                },
                                R.layout.item_gather_hall_qa_image_lesson,
                                null
                            ) {
                                override fun onBindViewHolder(
                                    holder: SmartViewHolder,
                                    modelItem: MineAskMsgBean.Data.Record.AskMsgOldText?,
                                    itemPosition: Int
                                ) {
                                    // Here the content field carries the image URL; the !! assumes
                                    // the image list holds no null entries.
                                    GlideImageLoader().displayImageView(
                                        this@AskStudentHallActivity,
                                        modelItem!!.content,
                                        holder.findViewById<ImageView>(R.id.photoIv))

                                    holder.findViewById<ImageView>(R.id.photoIv)
                                        .setOnClickListener {
                                            var imgIv =
                                                holder.findViewById<ImageView>(R.id.photoIv);
                                            // Only the tapped thumbnail is registered, keyed by
                                            // its position in the grid.
                                            var imgList: SparseArray<ImageView> = SparseArray()
                                            imgList.put(itemPosition, imgIv)
                                            imageList.clear()
                                            // Applies the same three-image cap as the grid, so URI
                                            // indexes line up with itemPosition. For example, with
                                            // five images only the first three are listed, and
                                            // tapping the second thumbnail (itemPosition 1) opens
                                            // the viewer at index 1.
                                            for (img in (if (model.askMsgOldImgs.size > 3) model.askMsgOldImgs!!.subList(0, 3) else model.askMsgOldImgs)) {
                                                imageList.add(Uri.parse(img.content))
                                            }
                                            iwHelper!!.show(imgIv, imgList, imageList)
                                        }
                                }
                            }
                    }
                    holder.findViewById<View>(R.id.itemLl).setOnClickListener {
                        // Taps arriving too soon after an earlier one are ignored.
                        if (ButtonUtils.isFastDoubleClick()) {
                            return@setOnClickListener
                        }

                        // Opens the question screen in mode 2 for this question's id.
                        ARouter.getInstance().build("/app/gather/AskQuestionActivity")
                            .withInt("askIntentType", 2)
                            .withString("mAskId", model.id)
                            .navigation()
                    }
                }
            }
        qaRv.layoutManager = LinearLayoutManager(this)
        qaRv.adapter = qaAdapter
        loadingLayout.showContent()
    }

    override fun initListener() {
        ll_back.setOnClickListener(this)
        ll_right.setOnClickListener(this)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageHome(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageHome(RefreshState.LOADMORE)
            }
        })

    }

    override fun initData() {
        pageHome(RefreshState.REFRESH)
    }

    override fun onClick(v: View?) {
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        // ll_back closes the screen; ll_right opens the record list.
        when (v?.id) {
            R.id.ll_back -> finish()
            R.id.ll_right -> {
                ARouter.getInstance().build("/app/gather/AskStudentRecordActivity")
                    .navigation()
            }

        }
    }

    /**
     * Example: a refresh sends page 1, two load-mores then send pages 2 and 3, and if the third
     * request fails mPage falls back to 2, so the next load-more asks for page 3 again.
     */
    private fun pageHome(refreshState: RefreshState) {
        if (refreshState == RefreshState.REFRESH) {
            // The list is cleared before the request returns, so on refresh the old rows are gone
            // even if the request fails.
            qaList.clear()
            mPage = 1
        } else {
            mPage++
        }

        // Page size "10" and the page number are sent as strings; bindToLifecycle ties the
        // subscription to this activity's lifecycle.
        RetrofitFactory.getFactory().createService().pageHome("10", mPage.toString())
            .compose(this@AskStudentHallActivity.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<MineAskMsgBean?>(this) {
                override fun onSuccess(t: MineAskMsgBean?) {
                    // Set to true only when the response has code 0 and a non-empty record list.
                    var loaded = false

                    t?.run {
                        if (this.code == 0 && this.data != null && !this.data.records.isNullOrEmpty()) {
                            qaList.addAll(this.data.records)
                            qaAdapter?.refresh(qaList)
                            loadingLayout.showContent()
                            loaded = true
                        }
                    }

                    // The empty view appears only when no rows exist at all; a page with no
                    // records leaves the rows already shown.
                    if (!loaded) {
                        if (qaList.isEmpty()) {
                            loadingLayout.showEmpty()
                        } else {
                            loadingLayout.showContent()
                        }
                    }

                    qaAdapter?.refresh(qaList)
                    if (refreshState == RefreshState.REFRESH) {
                        refreshLayout.finishRefresh()
                    } else {
                        // A load-more that returns no usable records marks the end of the data, so
                        // the layout stops offering further loads.
                        if (t != null && t.code == 0 && t.data != null && !t.data.records.isNullOrEmpty()) {
                            refreshLayout.finishLoadMore()
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData()
                        }
                    }
                }

                // On a failed refresh the empty view appears when qaList holds no rows, which is
                // the usual case because the refresh cleared it.
                override fun onFail(e: ApiException) {
                    if (refreshState == RefreshState.REFRESH) {
                        refreshLayout.finishRefresh()
                        if (qaList.isEmpty()) {
                            loadingLayout.showEmpty()
                        }
                    } else {
                        // Rolls back the increment made before the request, so the next load-more
                        // retries the same page.
                        mPage--
                        refreshLayout.finishLoadMore()
                    }
                }
            })
    }

    /**
     * Posted events are delivered on the main thread and reload the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAskRefreshHallListEvent(event: AskRefreshHallListEvent) {
        pageHome(RefreshState.REFRESH)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView, so the destroyed activity stops receiving refresh
        // events.
        EventBus.getDefault().unregister(this)
    }
}
