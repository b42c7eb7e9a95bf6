/*
 * Shows a paged list of records in a RecyclerView inside a pull-to-refresh layout, fetching 20 per
 * page, and keeps each record's praise, collection and comment state in step with the screen.
 * initView reads the label and tag ids from the arguments, registers with EventBus and binds the
 * adapter to sayList. initListener hooks refresh and load-more to getjssContentList, which resets
 * or advances mPage before each request. Request results come back through observer objects that
 * are given this fragment and a row position, while EventBus events patch matching records by id.
 * Registration in initView is paired with unregistration in onDestroy.
 */
package com.bridalor.ykxtapp.fragments

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.Jzvd

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.SayRecyclerAdapter
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespJsContentRecordBean
import com.bridalor.ykxtapp.entity.requestbean.AppJsContentListBean
import com.bridalor.ykxtapp.entity.requestbean.AppJsContentPraiseBean
import com.bridalor.ykxtapp.event.LoginSuccessEvent
import com.bridalor.ykxtapp.event.SayCollectEvent
import com.bridalor.ykxtapp.event.SayCommentEvent
import com.bridalor.ykxtapp.event.SayPraiseEvent
import com.bridalor.ykxtapp.event.SayUnCollectEvent
import com.bridalor.ykxtapp.event.SayUnPraiseEvent
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.GlideSimpleLoader
import com.bridalor.ykxtapp.views.MultipleStatusView
import com.bridalor.ykxtapp.views.decoration.DividerGridItemDecoration
import com.bridalor.ykxtapp.views.smartRefreshLayout.SmartRefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.github.ielse.imagewatcher.ImageWatcherHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SayLessonFragment : BaseFragment() {
    /**
     * Builds a fragment whose arguments carry both ids under the keys that initView reads back, so
     * renaming a key here needs the same change there.
     */
    fun newInstance(jssLabelId: String, tagId: String): SayLessonFragment {
        val fragment = SayLessonFragment()
        val bundle = Bundle().apply {
            putString("jssLabelId", jssLabelId)
            putString("tagId", tagId)
        }
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Page number sent with each list request: REFRESH sets it back to 1 and LOADMORE increments
     * it before the call goes out.
     */
    var mPage: Int = 1
    /**
     * The value "-1" means no label filter, because getjssContentList sends null in its place.
     */
    var jssLabelId: String = ""
    var tagId: String = ""
    /**
     * The same list instance is handed to the adapter in initView, so it is changed in place
     * rather than replaced, and the handlers below index it with adapter positions.
     */
    var sayList: MutableList<RespJsContentRecordBean>? = ArrayList()
    var sayAdapter: SayRecyclerAdapter<RespJsContentRecordBean>? = null
    private lateinit var mLayoutManager: LinearLayoutManager
    override fun getContentView(): Int {
        return R.layout.fragment_say_lesson
    }

    override fun initImmersionBar() {
    }

    lateinit var dividerGridItemDecoration: DividerGridItemDecoration
    lateinit var iwHelper: ImageWatcherHelper

    override fun initView() {
        // Both ids are read only when a label id is present in the arguments.
        if (arguments?.get("jssLabelId") != null) {
            jssLabelId = arguments?.get("jssLabelId") as String
            tagId = arguments?.get("tagId") as String
        }
        // Pairs with the unregister call in onDestroy, and the @Subscribe handlers below receive
        // events only between the two.
        EventBus.getDefault().register(this)
        mLayoutManager = LinearLayoutManager(activity)
        iwHelper = ImageWatcherHelper.with(activity!!, GlideSimpleLoader())
        dividerGridItemDecoration = DividerGridItemDecoration.Builder(activity!!)
            .setHorizontalSpan(R.dimen.common_feedback_vew_column_padding)
            .setVerticalSpan(R.dimen.common_feedback_vew_column_padding)
            .setColorResource(R.color.white).setShowLastLine(true).build()
        // The adapter receives this fragment together with sayList, so its rows and the list share
        // one backing collection.
        sayAdapter = SayLessonAdapter(
            this,
            sayList,
            R.layout.item_say_lesson,
            null
        )
        requireView().findViewById<RecyclerView>(R.id.sayRv).layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.sayRv).adapter = sayAdapter
        // Shows the content state at once, before the first request started by initData has
        // returned.
        requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
    }


    override fun initListener() {
        requireView().findViewById<RecyclerView>(R.id.sayRv)
            .addOnChildAttachStateChangeListener(InitListenerAttachStateListener())
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    getjssContentList(RefreshState.REFRESH)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    getjssContentList(RefreshState.LOADMORE)
                }

            })
    }

    override fun onPause() {
        super.onPause()
        // Stops every Jzvd player when the fragment pauses, so video does not keep playing after
        // the page leaves the foreground.
        Jzvd.releaseAllVideos()
    }

    override fun initData() {
        getjssContentList(RefreshState.REFRESH)
    }

    override fun onClick(v: View?) {
    }

    /**
     * For example, REFRESH clears sayList and sends page "1", while LOADMORE with mPage at 3 sends
     * page "4". The list is cleared before the request is sent, so it stays empty until the
     * response arrives.
     */
    private fun getjssContentList(refreshState: RefreshState) {
        if (refreshState == RefreshState.REFRESH) {
            sayList?.clear()
            mPage = 1
        } else {
            mPage++
        }
        // With jssLabelId "-1" and a blank tagId, both filters go out as null. bindToLifecycle
        // ties the call to the fragment's lifecycle, and the result is handled on the main thread.
        RetrofitFactory.getFactory().createService()
            .getjssContentList(
                AppJsContentListBean(
                    mPage.toString(),
                    "20",
                    if (jssLabelId == "-1") null else jssLabelId,
                    if (!tagId.isNullOrBlank()) tagId else null
                )
            )
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(GetJssContentListObserver(this, refreshState, activity))
    }


    /**
     * Praise for one record; AddJssUserPraiseObserver receives the position so it can update that
     * row when the server answers.
     */
    fun addJssUserPraise(id: String, position: Int) {
        RetrofitFactory.getFactory().createService()
            .addJssUserPraise(AppJsContentPraiseBean(id))
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AddJssUserPraiseObserver(this@SayLessonFragment, position, activity))
    }

    /**
     * Removes praise; DelJssUserPraiseObserver handles the reply for the given row.
     */
    fun delJssUserPraise(id: String, position: Int) {
        RetrofitFactory.getFactory().createService()
            .delJssUserPraise(AppJsContentPraiseBean(id))
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DelJssUserPraiseObserver(this@SayLessonFragment, position, activity))
    }

    /**
     * On code 0 the row is marked collected with "2" and its count is raised by one. Otherwise the
     * server message is shown, but only when it is not blank.
     */
    fun addJssUserCollection(id: String, position: Int) {
        RetrofitFactory.getFactory().createService()
            .addJssUserCollection(AppJsContentPraiseBean(id))
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(activity) {
                override fun onSuccess(t: RespBaseInfo?) {
                    if (t != null && t.code == 0) {
                        if (sayList != null) {
                            if (sayList!![position] != null) {
                                sayList!![position].okCollection = "2"
                                // numCollectionReal must be a non-null numeric string, for example
                                // "7" becomes "8"; a null value fails at !! and other text fails
                                // at toInt.
                                sayList!![position].numCollectionReal =
                                    (sayList!![position].numCollectionReal!!.toInt() + 1).toString()
                                // partial-refresh payloads for the item's collect views
                                sayAdapter!!.notifyItemChanged(position, 2131296631)
                                sayAdapter!!.notifyItemChanged(position, 2131296635)
                            }
                        }
                    } else {
                        if (!t?.message.isNullOrBlank()) {
                            ToastUtil.showShort(activity!!, t?.message)
                        }
                    }
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }

    /**
     * Removes the collection; DelJssUserCollectionObserver handles the reply for the given row.
     */
    fun delJssUserCollection(id: String, position: Int) {
        RetrofitFactory.getFactory().createService()
            .delJssUserCollection(AppJsContentPraiseBean(id))
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DelJssUserCollectionObserver(this@SayLessonFragment, position, activity))
    }

    /**
     * Uses the same codes as the collection request: "1" after removal, "2" after collecting.
     * Every record with a matching id is updated, not only the first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSayUnCollectEvent(sayUnCollectEvent: SayUnCollectEvent) {
        for (index in 0 until sayList!!.size) {
            if (sayList!![index].id == sayUnCollectEvent.id) {
                sayList!![index].okCollection = "1"
                sayAdapter!!.notifyItemChanged(index)
            }
        }
    }

    /**
     * Marks each record with the event's id as collected and redraws that row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSayCollectEvent(sayCollectEvent: SayCollectEvent) {
        for (index in 0 until sayList!!.size) {
            if (sayList!![index].id == sayCollectEvent.id) {
                sayList!![index].okCollection = "2"
                sayAdapter!!.notifyItemChanged(index)
            }
        }
    }

    /**
     * Copies the praise count carried by the event rather than adding one, unlike the collection
     * success path, which increments its count locally.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSayPraiseEvent(sayPraiseEvent: SayPraiseEvent) {
        for (index in 0 until sayList!!.size) {
            if (sayList!![index].id == sayPraiseEvent.id) {
                sayList!![index].okPraise = "2"
                sayList!![index].numPraiseReal = sayPraiseEvent.numPraiseReal
                sayAdapter!!.notifyItemChanged(index)
            }
        }
    }

    /**
     * Clears the praise flag to "1" and takes the count from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSayUnPraiseEvent(sayUnPraiseEvent: SayUnPraiseEvent) {
        for (index in 0 until sayList!!.size) {
            if (sayList!![index].id == sayUnPraiseEvent.id) {
                sayList!![index].okPraise = "1"
                sayList!![index].numPraiseReal = sayUnPraiseEvent.numPraiseReal
                sayAdapter!!.notifyItemChanged(index)
            }
        }
    }

    /**
     * Replaces the comment count with the value carried by the event, for every matching record.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSayCommentEvent(sayCommentEvent: SayCommentEvent) {
        for (index in 0 until sayList!!.size) {
            if (sayList!![index].id == sayCommentEvent.id) {
                sayList!![index].numComment = sayCommentEvent.numComment
                sayAdapter!!.notifyItemChanged(index)
            }
        }
    }

    /**
     * Reloads the list from page 1 after a login, so the records are fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        getjssContentList(RefreshState.REFRESH)
    }

    /**
     * Unregisters before super.onDestroy so that no further events reach this fragment once it is
     * destroyed.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
