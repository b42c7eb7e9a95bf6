/*
 * A dialog that shows a paged list of comments for the item whose id it gets in its arguments.
 * From the list the user can like or unlike a comment, post a new one, and delete their own
 * comment after confirming in a popup. initView binds the adapter to the shared sayCommentList.
 * initListener wires the buttons and load-more, and initData reads the id and asks for page 1.
 * Every request is tied to the fragment lifecycle, runs on the io scheduler and delivers its
 * result on the main thread, where sayCommentList, mPage and the views are updated. id_2 must be
 * set from the arguments before the first list request, because every list and add-comment request
 * sends it.
 */
package com.bridalor.TVideos.fragments.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespSayCommentListBean
import com.bridalor.ykxtapp.entity.requestbean.AddJsCommentBean
import com.bridalor.ykxtapp.entity.requestbean.AddJsUserCommentBean
import com.bridalor.ykxtapp.entity.requestbean.AppJsCommentListBean
import com.bridalor.ykxtapp.entity.requestbean.DealJsCommentBean
import com.bridalor.ykxtapp.fragments.dialog.BaseDialogFragment
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.popwindow.ChooseDelSayCommentWindow
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.pop_say_comment.*

class  SayCommentPopFragment : BaseDialogFragment(), View.OnClickListener {
    // Holds the current delete-confirmation window so its own click listener can dismiss it.
    // showdelCommentWindow replaces it each time it runs.
    private var popWindow: ChooseDelSayCommentWindow? = null
    // Built in initView over sayCommentList. It is non-null only after initView, and every network
    // callback dereferences it with !!.
    private var sayCommentAdapter: BaseRecyclerAdapter<RespSayCommentListBean.Data.Record>? = null
    // The setter is exposed to Java as setId. The value is empty until initData copies the "id"
    // argument in, and it is then sent with each list and add-comment request.
    @set:JvmName("setId")
    var id_2: String = ""
    // This is the 1-based page of the last list request. A refresh resets it to 1, a load-more
    // raises it before sending, and a failed load-more lowers it back.
    var mPage = 1
    // The adapter is built over this same list, which gathers records across pages. A refresh
    // clears it, and deleting a comment removes that entry.
    private var sayCommentList: MutableList<RespSayCommentListBean.Data.Record>? = ArrayList()
    override fun initView() {
        // ADJUST_RESIZE resizes the window when the keyboard opens, so the comment input stays
        // reachable. activity!! throws if the fragment is not attached.
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        sayCommentAdapter =
            object : BaseRecyclerAdapter<RespSayCommentListBean.Data.Record>(
                sayCommentList,
                R.layout.item_say_comment,
                null
            ) {
                // The position and model captured here are reused later by the like and delete
                // callbacks, so those act on the row as it was when it was bound.
                override fun onBindViewHolder(
                    holder: SmartViewHolder?,
                    model: RespSayCommentListBean.Data.Record,
                    position: Int
                ) {
                    val view_1 = holder!!.findViewById(R.id.commentLl)
                    // commentLl is shown only on the first row, so it appears once at the top of
                    // the list.
                    view_1.visibility = if (position == 0) View.VISIBLE else View.GONE
                    //头像
                    val avaterIv = holder!!.findViewById(2131296951) as ImageView
                    // Loads model.userPhoto into the avatar view with a circular crop.
                    GlideImageLoader().displayCircleCrop(


                        activity, model.userPhoto, avaterIv
                    )

                    //用户姓名
                    holder!!.text(R.id.userNameTv, model.userName ?: "")
                    //点赞个数
                    holder!!.text(R.id.praiseNumTv, model.numPraiseReal ?: "0")

                    //是否点赞
                    if (model.okPraise == "2")
                        // A like that succeeds sets okPraise to "2" and an unlike sets it to "1".
                        // Any value other than "2", including null, shows the unchecked icon.
                        holder!!.image(
                            R.id.praiseIv,
                            R.drawable.icon_say_comment_praise_check
                        )
                    else holder!!.image(R.id.praiseIv, R.drawable.icon_say_comment_praise_un_check)
                    //评论
                    holder!!.text(R.id.commentContentTv, model.content ?: "")
                    //时间
                    holder!!.text(R.id.timeTv, model.commentTimeStr ?: "")

                    // Tapping the like area hides the keyboard, then calls unlike if the row is
                    // already liked or like otherwise.
                    val praiseLl = holder!!.findViewById(R.id.praiseLl)
                    praiseLl.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(it: View?) {
                            ToolUtils.HideKeyboard(holder!!.findViewById(R.id.praiseLl))
                            if (model.okPraise == "2") delJssUserCommentPraise(model, position)
                            else addJssUserCommentPraise(model, position)
                        }

                    })
                    val commentContentTv = holder!!.findViewById(R.id.commentContentTv)
                    commentContentTv.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(it: View?) {
                            // Only the signed-in user's own comments open the delete window. If no
                            // user is signed in, a tap does nothing. model.id!! throws if the id
                            // is null.
                            if (App.instance.user_2 != null) {
                                if (model.userId == App.instance.user_2!!.id) showdelCommentWindow(
                                    model.id!!,
                                    position
                                )
                            }

                        }

                    })

                }
            }
        // Rows are laid out as a vertical list.
        commentRv.layoutManager = LinearLayoutManager(activity)
        commentRv.adapter = sayCommentAdapter

        // Shows the content state at first. The list callbacks later switch between content and
        // empty.
        loadingLayout.showContent()
    }

    override fun getContentView(): Int = R.layout.pop_say_comment

    override fun initListener() {
        closeIv.setOnClickListener(this)
        sendTv.setOnClickListener(this)
        // Pull-to-refresh is off and onRefresh is empty, so new rows only come from load-more or
        // from the reload after posting.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {

            }

            // Each load-more asks for the next page, and the results are appended in
            // jssUserCommentList.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                jssUserCommentList(RefreshState.LOADMORE)
            }
        })

    }

    override fun initData() {
        if (arguments != null) {
            // The key "id" matches the one newInstance writes. If it is absent, getString returns
            // null and the cast to String throws.
            id_2 = arguments!!.getString("id") as String
        }
        jssUserCommentList(RefreshState.REFRESH)
    }

    // This is an instance method, so the caller needs an existing instance. It returns a new
    // fragment whose arguments hold the id under "id", which initData reads.
    fun newInstance(id: String): SayCommentPopFragment {
        val doCardDatePopFragment = SayCommentPopFragment()
        val bundle = Bundle()
        bundle.putString("id", id)
        doCardDatePopFragment.arguments = bundle
        return doCardDatePopFragment
    }


    override fun onClick(v: View?) {
        // Clicks that ButtonUtils counts as a fast double click are ignored.
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        ToolUtils.HideKeyboard(v)
        when (v?.id) {
            R.id.closeIv -> {
                dismiss()
            }
            R.id.sendTv -> {
                // Text that is blank or only whitespace is rejected with a toast and not sent.
                if (commentEt.text.toString().isNullOrBlank()) {
                    ToastUtil.showShort(activity, "评论不能为空")
                    return
                }
                // The text is sent as typed, without trimming.
                addJssUserComment(commentEt.text.toString())
            }
        }
    }

    /**
     * 添加评论点赞
     */
    fun addJssUserCommentPraise(model: RespSayCommentListBean.Data.Record, position: Int) {
        // Sends the like request. The local row changes only when the response code is 0. Any
        // other code shows the server message, if it has one, in a toast.
        RetrofitFactory.getFactory().createService()
            .addJssUserCommentPraise(AddJsUserCommentBean(model.id))
            .compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(activity) {
                override fun onSuccess(t: RespBaseInfo?) {
                    if (t != null && t!!.code == 0) {
                        model.okPraise = "2"
                        // The count is kept as a string. For example, "5" becomes "6", and a null
                        // count is read as "0" and becomes "1". A count that is not numeric makes
                        // toInt throw.
                        model.numPraiseReal = ((model.numPraiseReal ?: "0").toInt() + 1).toString()
                        sayCommentAdapter!!.notifyItemChanged(position)
                    } else {
                        if (!t?.message.isNullOrBlank()) ToastUtil.showShort(
                            activity,
                            t?.message
                        )
                    }
                }

                // On failure nothing is shown and the row keeps its old state.
                override fun onFail(e: ApiException?) {
                }

            })

    }

    /**
     * 取消评论点赞
     */
    fun delJssUserCommentPraise(model: RespSayCommentListBean.Data.Record, position: Int) {
        RetrofitFactory.getFactory().createService()
            .delJssUserCommentPraise(AddJsUserCommentBean(model.id))
            .compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(activity) {
                override fun onSuccess(t: RespBaseInfo?) {
                    if (t != null && t!!.code == 0) {
                        model.okPraise = "1"
                        // "3" becomes "2". Unlike the like path, a null count throws here because
                        // of the !! instead of defaulting to "0".
                        model.numPraiseReal = (model.numPraiseReal!!.toInt() - 1).toString()
                        sayCommentAdapter!!.notifyItemChanged(position)
                    } else {
                        if (!t?.message.isNullOrBlank()) ToastUtil.showShort(
                            activity,
                            t?.message
                        )
                    }
                }

                override fun onFail(e: ApiException?) {
                }

            })
    }

    /**
     * 我方动态评论列表
     */
    private fun jssUserCommentList(refreshState: RefreshState) {

        // A refresh clears the list and starts from page 1. A load-more raises the page first, so
        // with mPage at 2 the request asks for page 3.
        if (refreshState == RefreshState.REFRESH) {
            sayCommentList?.clear()
            mPage = 1
        } else {
            mPage++
        }
        // Requests page mPage with a page size of "20" for the item id_2.
        RetrofitFactory.getFactory().createService()
            .jssUserCommentList(AppJsCommentListBean(mPage.toString(), "20", id_2))
            .compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespSayCommentListBean>(activity) {
                override fun onSuccess(t: RespSayCommentListBean?) {
                    if (t != null && t!!.code == 0) {

                        // When total is present, the header reads total followed by "条评论".
                        // Otherwise the header is left unchanged.
                        if (t!!.data?.total != null) commentNumTv.setText(
                            "" + t!!.data!!.total + "条评论"
                        )
                        if (t.data != null) {
                            if (!t.data!!.records.isNullOrEmpty()) {
                                // New records are appended to the existing rows, and the adapter
                                // is refreshed only when the page has records.
                                sayCommentList!!.addAll(t.data!!.records!!)
                                sayCommentAdapter!!.refresh(sayCommentList)
                            }

                        }

                    }
                    // The empty or content state depends on the whole accumulated list, not only
                    // on this page.
                    if (sayCommentList.isNullOrEmpty()) loadingLayout.showEmpty("暂无评论")
                    else loadingLayout.showContent()
                    if (refreshState == RefreshState.REFRESH) {
                        refreshLayout.finishRefresh()
                    } else {
                        // A load-more ends normally only when the page has records. A non-zero
                        // code, a null response or an empty page ends it with no more data.
                        if ((t != null && t!!.code == 0 && t.data != null && !t.data!!.records.isNullOrEmpty())) refreshLayout.finishLoadMore()
                        else refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }

                // On failure the rows already shown stay, and the empty or content state is set
                // from the current list.
                override fun onFail(e: ApiException?) {
                    if (sayCommentList.isNullOrEmpty()) loadingLayout.showEmpty("暂无评论")
                    else loadingLayout.showContent()
                    sayCommentAdapter!!.refresh(sayCommentList)
                    if (refreshState == RefreshState.REFRESH) {
                        refreshLayout.finishRefresh()
                    } else {
                        // The page raised before the request is undone here. For example, a failed
                        // request for page 3 puts mPage back to 2, so the next load-more asks for
                        // page 3 again.
                        mPage--
                        refreshLayout.finishLoadMore()
                    }
                }

            })
    }

    /**
     * 删除我方动态评论
     */
    private fun delJssUserComment(id: String, position: Int) {
        RetrofitFactory.getFactory().createService()
            .delJssUserComment(DealJsCommentBean(id))
            .compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(activity) {
                override fun onSuccess(t: RespBaseInfo?) {
                    if (t != null && t!!.code == 0) {
                        // Removes the row at the position captured when it was bound, then redraws
                        // the list.
                        if (sayCommentList!![position] != null) {
                            sayCommentList!!.removeAt(position)
                            sayCommentAdapter!!.refresh(sayCommentList)
                            // Fetches the total again so the header count matches after the
                            // removal.
                            getCommentTotal()

                        }


                    } else {
                        if (!t?.message.isNullOrBlank()) ToastUtil.showShort(
                            activity,
                            t?.message
                        )
                    }
                }

                // On failure the row stays and no message is shown.
                override fun onFail(e: ApiException?) {
                }

            })
    }

    /**
     * 我的动态评论
     */
    private fun addJssUserComment(content: String) {
        // The input is cleared before the request is sent, so the typed text is gone even if
        // posting fails.
        commentEt.setText("")
        RetrofitFactory.getFactory().createService()
            .addJssUserComment(AddJsCommentBean(content, id_2))
            .compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(activity) {
                override fun onSuccess(t: RespBaseInfo?) {
                    // On success the list reloads from page 1, so the new comment and the new
                    // total both appear.
                    if (t != null && t!!.code == 0) jssUserCommentList(RefreshState.REFRESH)
                    else {
                        if (!t?.message.isNullOrBlank()) ToastUtil.showShort(
                            activity,
                            t?.message
                        )
                    }
                }

                override fun onFail(e: ApiException?) {
                }

            })
    }

    // Requests page 1 only to read total. Its records are ignored, and sayCommentList and the
    // adapter are left as they are.
    fun getCommentTotal() {
        RetrofitFactory.getFactory().createService()
            .jssUserCommentList(AppJsCommentListBean("1", "20", id_2))
            .compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespSayCommentListBean>(activity) {
                override fun onSuccess(t: RespSayCommentListBean?) {
                    if (t != null && t!!.code == 0) {

                        // A present total updates the header and shows content. A missing total
                        // shows "0条评论" and the empty state.
                        if (t!!.data?.total != null) {
                            commentNumTv.setText(
                                "" + t!!.data!!.total + "条评论"
                            )
                            loadingLayout.showContent()
                        } else {

                            commentNumTv.setText(
                                "0条评论"
                            )
                            loadingLayout.showEmpty("暂无评论")
                        }

                    }
                }

                override fun onFail(e: ApiException?) {
                }

            })
    }

    /**
     * 删除评论弹框
     */
    fun showdelCommentWindow(id: String, position: Int) {
        // A new window is built on each call. Its listener keeps the id and position of the tapped
        // row.
        popWindow = ChooseDelSayCommentWindow(activity, object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (v!!.id) {
                    R.id.sureTv -> {
                        // Only sureTv deletes and closes the window. Other clicks leave it
                        // open.
                        delJssUserComment(id, position)
                        popWindow!!.dismiss()
                    }
                }
            }

        })
        // The window fills the whole screen in both width and height.
        popWindow!!.width = ViewGroup.LayoutParams.MATCH_PARENT
        popWindow!!.height = ViewGroup.LayoutParams.MATCH_PARENT
        // The window is centred over sayCommentLl. Its y offset is the negative of the value from
        // getNavigationBarHeightIfRoom, so it is shifted up by that amount.
        popWindow?.showAtLocation(
            sayCommentLl,
            Gravity.CENTER, 0, -ToolUtils.getNavigationBarHeightIfRoom(
                activity
            )
        )
    }
}
