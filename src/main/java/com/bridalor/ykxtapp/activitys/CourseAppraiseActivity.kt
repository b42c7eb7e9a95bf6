/*
 * Lets the user rate a course, or a single lesson when a lesperiodId extra is present, with a star
 * bar, selectable tags and free text, then submits it through RetrofitFactory. initData reads the
 * ids and first calls listEvaluateByType. If an evaluation already exists, the screen shows it
 * read-only with its tags pre-checked. Otherwise it unlocks the inputs and loads the tags for 5
 * stars. Each star change stores the rating in gDegree, resets tagId, reloads the hint text and,
 * if no evaluation exists, reloads the tags. starList is the shared backing list that the network
 * callbacks, the click handler and starAdapter all mutate in place.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespBaseBean
import com.bridalor.ykxtapp.entity.RespCommentBean
import com.bridalor.ykxtapp.entity.RespCommentStarBean
import com.bridalor.ykxtapp.entity.RespStarTagBean
import com.bridalor.ykxtapp.utils.http.ApiService
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.StarBar
import com.bridalor.ykxtapp.views.decoration.DividerGridItemDecoration
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_course_appraise.*

class CourseAppraiseActivity : BaseActivity(), AdapterView.OnItemClickListener {
    // Set true only when listEvaluateByType finds an existing evaluation. After that, star changes
    // no longer replace the pre-checked tags with a fresh tag list.
    var hasCommentTag: Boolean = false
    private var starAdapter: BaseRecyclerAdapter<RespStarTagBean.DataBean>? = null
    // Rating sent as the degree on submit. It starts at 5 to match setStarMark(5f) and the initial
    // getListPage("5"). onStarChange truncates the mark, so 3.0f becomes 3.
    var gDegree: Int = 5

    var skuId: String = ""//课程 以及课节 skuId

    // Doubles as the "some tag is checked" flag tested in saveComment. saveComment then overwrites
    // it with the comma-joined ids of all checked tags.
    var tagId = ""
    var lesperiodId: String = ""//课节 Id
    // "1" for a course and "2" when initData finds lesperiodId. It is passed to
    // listEvaluateTagByType and listEvaluateByType.
    var type = "1"
    private var starList: MutableList<RespStarTagBean.DataBean> = ArrayList()

    override fun getContentView(): Int {
        return R.layout.activity_course_appraise
    }

    override fun initView() {

        setTitle("课程评价")

        isVisibleBack(true, 0, this)

        // The bar starts at 5 whole stars and stays unclickable until listEvaluateByType finds no
        // prior evaluation and enables it.
        rb_appraise.setIntegerMark(true)
        rb_appraise.setStarMark(5f)
        rb_appraise.setClickAble(false)


        val dividerItemDecoration = DividerGridItemDecoration.Builder(this)
            .setHorizontalSpan(R.dimen.common_vew_column_padding)
            .setVerticalSpan(R.dimen.common_vew_column_padding)
            .setColorResource(R.color.white)
            .setShowLastLine(false)
            .build()

        // Tags are laid out three per row.
        val gridLayoutManager = GridLayoutManager(this, 3)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL

        appraiseRl.addItemDecoration(dividerItemDecoration)
        appraiseRl.layoutManager = gridLayoutManager

        starAdapter =
            object : BaseRecyclerAdapter<RespStarTagBean.DataBean>(starList, R.layout.item_appraise, this) {
                // Checked tags get white text on the filled ellipse background. Unchecked tags get
                // dark text on the grey one, so each rebind reflects the current isCheck.
                override fun onBindViewHolder(holder: SmartViewHolder?, model: RespStarTagBean.DataBean?, position: Int) {
                    holder?.text(R.id.tv_name, model!!.tagText)

                    if (model!!.isCheck) {
                        (holder?.findViewById<View>(R.id.tv_name) as TextView).setTextColor(
                            ContextCompat.getColor(
                                this@CourseAppraiseActivity,
                                R.color.white
                            )
                        )
                        holder?.findViewById<View>(R.id.tv_name)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_3dp)
                    } else {
                        holder?.findViewById<View>(R.id.tv_name)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_f2f2f2_3dp)
                        (holder?.findViewById<View>(R.id.tv_name) as TextView).setTextColor(
                            ContextCompat.getColor(
                                this@CourseAppraiseActivity,
                                R.color.color_1A1A1A
                            )
                        )
                    }
                }
            }

        appraiseRl.adapter = starAdapter

    }

    // The analytics event fires on every tap. The toggle only happens while tv_submit is enabled,
    // which listEvaluateByType turns on only when no prior evaluation exists.
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val hashMap = HashMap<String, String>()
        hashMap["skuid"] = skuId
        hashMap["tagId"] = starList[position].id
        MobclickAgent.onEvent(this, "event161", hashMap)
        if (tv_submit.isEnabled) {
            starList[position].isCheck = !starList[position].isCheck
            if (starList[position].isCheck) {
                // tagId holds the id of the last tag toggled on. Unchecking a tag keeps the id of
                // another checked tag, or clears it when none is left.
                tagId = starList[position].id
            } else {
                tagId = starList.firstOrNull { it.isCheck }?.id ?: ""
            }
            starAdapter?.notifyDataSetChanged()
        }
    }

    override fun initListener() {
        tv_submit.setOnClickListener(this)

        rb_appraise.setOnStarChangeListener(object : StarBar.OnStarChangeListener {
            override fun onStarChange(mark: Float) {
                val hashMap = HashMap<String, String>()
                hashMap["skuid"] = skuId
                hashMap["star"] = mark.toInt().toString()
                MobclickAgent.onEvent(this@CourseAppraiseActivity, "event160", hashMap)
                gDegree = mark.toInt()
                // Cleared so saveComment refuses to submit until a tag from the reloaded list is
                // picked.
                tagId = ""
                if (!hasCommentTag) {
                    //评价Tag
                    listEvaluateTagByType(gDegree.toString())
                }
                //评价语
                getListPage(gDegree.toString())
            }

        })
    }

    // The presence of lesperiodId switches the screen to lesson mode, changing type and the title
    // before any request is made.
    override fun initData() {
        if (intent.hasExtra("skuId")) {
            skuId = intent.getStringExtra("skuId")!!
        }

        if (intent.hasExtra("lesperiodId")) {
            lesperiodId = intent.getStringExtra("lesperiodId")!!
            type = "2"
            setTitle("课时评价")
        }
        //评价详情
        listEvaluateByType()
        //评价语
        getListPage("5")
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.tv_submit -> {
                val hashMap = HashMap<String, String>()
                hashMap["skuid"] = skuId
                MobclickAgent.onEvent(this, "event162", hashMap)
                // saveComment may return early with a toast when no tag is checked.
                saveComment()
            }
            R.id.ll_back -> {
                val hashMap = HashMap<String, String>()
                hashMap["skuid"] = skuId
                MobclickAgent.onEvent(this, "event159", hashMap)
                finish()
            }
        }
    }

    /***
     * 评价
     */
    fun saveComment() {
        // tagId is non-empty only if at least one tag is checked. Clearing it and rebuilding
        // from starList then sends every checked tag, not just that one.
        if (tagId.isEmpty()) {
            toast("请先选择标签")
            return
        }

        // Example: with the tags "a" and "c" checked, the loop builds "a,c,". The substring below
        // drops the trailing comma, giving "a,c".
        tagId = ""
        for (item in starList) {
            if (item.isCheck) {
                tagId = "$tagId${item.id},"
            }
        }

        // Sends the comment text, skuId, rating, joined tag ids and lesperiodId. The lesson id
        // stays empty in course mode.
        RetrofitFactory.getFactory()
            .createService()
            .submitEvaluate(
                et_comment.text.toString(),
                skuId, gDegree.toString(),
                tagId.substring(
                    0,
                    tagId.length - 1
                ), lesperiodId
            )
            .compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseBean>(this) {
                // A successful submit closes the screen. onFail does nothing here, so the user
                // stays on the page.
                override fun onSuccess(t: RespBaseBean?) {
                    this@CourseAppraiseActivity.toast("评价成功")
                    this@CourseAppraiseActivity.finish()
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }

    // Fetches star-specific records with the other arguments fixed to "1". It shows the first
    // record's starText in hintTitleTv, or hides the view when no text is available.
    fun getListPage(star: String) {
        RetrofitFactory.getFactory()
            .createService()
            .getListPageStar("1", star, "1", "1")
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespCommentStarBean>(this) {
                override fun onSuccess(t: RespCommentStarBean?) {
                    if (t != null && t.data != null && t.data.records != null && t.data.records.isNotEmpty() && t.data.records[0] != null) {
                        if (t.data.records[0].starText != null) {
                            hintTitleTv.text = t.data.records[0].starText
                            hintTitleTv.visibility = View.VISIBLE
                        } else {
                            hintTitleTv.text = ""
                            hintTitleTv.visibility = View.GONE
                        }
                    } else {
                        hintTitleTv.text = ""
                        hintTitleTv.visibility = View.GONE
                    }

                }

                override fun onFail(e: ApiException?) {

                }
            })
    }

    /**
     * 获取评价
     */
    fun listEvaluateTagByType(star: String) {
        // Replaces the tag list for the given star and the current type. A non-zero code, an empty
        // result or a failure all leave the grid empty.
        RetrofitFactory.getFactory()
            .createService()
            .listEvaluateTagByType(star, type)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespStarTagBean>(this) {
                override fun onSuccess(t: RespStarTagBean?) {
                    // Clearing first ensures that no tags or check states from a previous star
                    // value survive the reload.
                    starList.clear()
                    if (t != null && t.code == 0 && t.data != null && t.data.isNotEmpty()) {
                        starList.addAll(t.data)
                    }
                    // refresh is given the same starList instance the adapter was built with.
                    starAdapter!!.refresh(starList)
                }

                override fun onFail(e: ApiException?) {
                    starList.clear()
                    starAdapter!!.refresh(starList)
                }
            })
    }

    /***
     * 获取评价详情
     */
    fun listEvaluateByType() {
        // Asks whether this sku (and lesson in type "2") already has an evaluation. That answer
        // decides between read-only display and editable mode.
        RetrofitFactory.getFactory()
            .createService()
            .listEvaluateByType(lesperiodId, skuId, type)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespCommentBean>(this) {
                override fun onSuccess(t: RespCommentBean?) {
                    if (t != null && t.code == 0) {
                        if (t.data != null && t.data.isNotEmpty() && t.data[0] != null) {
                            // An existing evaluation was found. Its text goes into both fields,
                            // but only the read-only contentTv is shown while the input block is
                            // hidden.
                            hasCommentTag = true
                            et_comment.setText(t.data[0].evaluateText)
                            contentTv.text = t.data[0].evaluateText
                            contentTv.visibility = View.VISIBLE
                            etLl.visibility = View.GONE
                            if (t.data[0].listEvaluateTag != null && t.data[0].listEvaluateTag.isNotEmpty()) {
                                // The star of the first stored tag drives both the hint text and
                                // the bar.
                                getListPage(t.data[0].listEvaluateTag[0].star.toString())
                                rb_appraise.setStarMark(t.data[0].listEvaluateTag[0].star)
                            }
                            if (t.data[0].listEvaluateTag != null && t.data[0].listEvaluateTag.isNotEmpty()) {
                                for (bean in t.data[0].listEvaluateTag) {
                                    // Each stored tag becomes a pre-checked DataBean so the
                                    // adapter highlights it. A null entry yields a blank tag with
                                    // an empty id.
                                    val dataBean = RespStarTagBean.DataBean()
                                    dataBean.isCheck = true
                                    dataBean.tagText = if (bean != null) bean.tagText else ""
                                    dataBean.id = if (bean != null) bean.id else ""
                                    starList.add(dataBean)
                                }
                                starAdapter!!.refresh(starList)
                            }
                            // Locks every input. Disabling tv_submit also makes onItemClick ignore
                            // taps on the pre-checked tags.
                            rb_appraise.isEnabled = false
                            et_comment.isEnabled = false
                            tv_submit.isEnabled = false
                            rb_appraise.setClickAble(false)
                            tv_submit.visibility = View.GONE
                            return
                        }
                    }

                    // Reached when the response is missing, has a non-zero code or holds no
                    // evaluation. The inputs are unlocked, and tags are loaded for 5 stars to
                    // match the initial gDegree.
                    rb_appraise.isEnabled = true
                    et_comment.isEnabled = true
                    tv_submit.isEnabled = true
                    tv_submit.visibility = View.VISIBLE
                    rb_appraise.setClickAble(true)

                    listEvaluateTagByType("5")
                }

                override fun onFail(e: ApiException?) {

                }
            })
    }

}
