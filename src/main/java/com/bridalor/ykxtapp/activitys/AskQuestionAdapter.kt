/*
 * Binds each question-and-answer record to one row of a RecyclerView, then attaches click handlers
 * that open a full-screen image pager. onBindViewHolder first chooses between the rating block
 * (jxllLl) and the message block (askItemLl). In the message block it picks student-side or
 * teacher-side views from the record's type and the activity's askIntentType, then either fills
 * text or sizes an image from specs. qaList and askIntentType are read from AskQuestionActivity on
 * every bind, so they must be set before rows are drawn. The nested listeners reach the activity
 * through a SoftReference and hand the tapped image's screen rectangle to ImagePagerActivity.
 */
package com.bridalor.ykxtapp.activitys

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView

import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.AskMessageBean
import com.bridalor.ykxtapp.utils.ToolUtils

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import java.lang.ref.SoftReference

/**
 * Rows are recycled, so every branch of onBindViewHolder sets each view it owns to VISIBLE or GONE
 * instead of relying on layout defaults. A view the branch leaves alone keeps whatever state the
 * row had for its previous record.
 */
class AskQuestionAdapter : BaseRecyclerAdapter<AskMessageBean.Data.RecordBean> {

    /**
     * Hosting screen. It is read on each bind for qaList and askIntentType, is the context for
     * Glide loads and dip2px, and is handed to the click listeners.
     */
    private var activity: AskQuestionActivity

    /**
     * data, layoutId and listener go straight to BaseRecyclerAdapter. The activity is stored here
     * before any bind can run, because onBindViewHolder dereferences it for every row.
     */
    constructor(activity: AskQuestionActivity, data: MutableCollection<AskMessageBean.Data.RecordBean>, layoutId: Int, listener: AdapterView.OnItemClickListener?) : super(data, layoutId, listener) {
        this.activity = activity
    }

    /**
     * 绑定条目
     */
    override fun onBindViewHolder(holder: SmartViewHolder?, model: AskMessageBean.Data.RecordBean, position: Int) {
        //最后一条信息显示该视图, 其余隐藏
        if (position == (activity.qaList!!.size - 1)) {
            // Marks only the last row: with a qaList of 5 entries, only position 4 shows viewBIt.
            // The count comes from the activity's qaList, not the adapter's own data, so both must
            // hold the same number of records. The !! throws if qaList is null.
            holder?.findViewById<View>(R.id.viewBIt)!!.visibility = View.VISIBLE
        } else {
            holder?.findViewById<View>(R.id.viewBIt)!!.visibility = View.GONE
        }
        //如果已经评价
        if (model.isShowComment) {
            // Rated record: the rating block replaces the message block. No sender, text or image
            // views are touched in this branch.
            holder?.findViewById<View>(R.id.jxllLl)!!.visibility = View.VISIBLE
            holder?.findViewById<View>(R.id.askItemLl)!!.visibility = View.GONE
            // Satisfaction codes 1 to 5 each set an icon and a label, from 很满意 down to 很不满意. Any
            // other value sets nothing, so mxImage and evaluateStateTv keep what a recycled row
            // last showed.
            when (model.satisfaction) {
                1 -> {
                    holder?.image(R.id.mxImage, R.drawable.icon_hmyc)
                    holder?.text(R.id.evaluateStateTv, "很满意")
                }
                2 -> {
                    holder?.image(R.id.mxImage, R.drawable.icon_myc)
                    holder?.text(R.id.evaluateStateTv, "满意")
                }
                3 -> {
                    holder?.image(R.id.mxImage, R.drawable.icon_ybc)
                    holder?.text(R.id.evaluateStateTv, "一般")
                }
                4 -> {
                    holder?.image(R.id.mxImage, R.drawable.icon_bmc)
                    holder?.text(R.id.evaluateStateTv, "不满意")
                }
                5 -> {
                    holder?.image(R.id.mxImage, R.drawable.icon_hbmc)
                    holder?.text(R.id.evaluateStateTv, "很不满意")
                }
            }

            // isSolve 1 and 2 show solveTv with a solved or unsolved label. Any other value, 0
            // included, hides it.
            when (model.isSolve) {
                1 -> {
                    holder?.text(R.id.solveTv, "已解决")
                    holder?.findViewById<View>(R.id.solveTv)!!.visibility = View.VISIBLE
                }
                2 -> {
                    holder?.text(R.id.solveTv, "未解决")
                    holder?.findViewById<View>(R.id.solveTv)!!.visibility = View.VISIBLE
                }
                else -> {
                    holder?.findViewById<View>(R.id.solveTv)!!.visibility = View.GONE
                }
            }

            // The text is set even when the view will be hidden, so a null evaluate clears old
            // text from a recycled row.
            holder?.text(R.id.evaluateTv, model.evaluate ?: "")
            // isBlank is true for empty or whitespace-only strings, so an evaluate of "  " hides
            // the view just as null does.
            if (model.evaluate != null && !model.evaluate!!.isBlank()) {
                holder?.findViewById<View>(R.id.evaluateTv)!!.visibility = View.VISIBLE
            } else {
                holder?.findViewById<View>(R.id.evaluateTv)!!.visibility = View.GONE
            }
        } else {
            holder?.findViewById<View>(R.id.jxllLl)!!.visibility = View.GONE
            holder?.findViewById<View>(R.id.askItemLl)!!.visibility = View.VISIBLE
            //设置时间
            holder?.text(R.id.netSafeTv, model.insertDate ?: "")

            // Only the exact string "1" shows the time label. null, "0" or any other value hides
            // it, although its text was still filled just above.
            if (model.isShowDate != null && model.isShowDate == "1") {
                holder?.findViewById<View>(R.id.netSafeTv)!!.visibility = View.VISIBLE
            } else {
                holder?.findViewById<View>(R.id.netSafeTv)!!.visibility = View.GONE
            }

            // With askIntentType 0 or 1, records of type 1 or 3 use the student-side views and all
            // other types use the teacher side. Any other askIntentType reverses this test in the
            // else branch below.
            if (activity.askIntentType == 0 || activity.askIntentType == 1) {
                // Every side first hides all six message views and shows only its own avatar and
                // name. That way the text or image view chosen below is the only message view left
                // visible.
                if (model.type == 1 || model.type == 3) {
                    holder?.findViewById<View>(R.id.studentIv)!!.visibility = View.VISIBLE
                    holder?.findViewById<View>(R.id.studentNameTv)!!.visibility = View.VISIBLE
                    holder?.findViewById<View>(R.id.teacherIv)!!.visibility = View.GONE
                    holder?.findViewById<View>(R.id.teacherNameTv)!!.visibility = View.GONE
                    holder?.findViewById<View>(R.id.teacherMsgTv)!!.visibility = View.GONE
                    holder?.findViewById<View>(R.id.studentMsgTv)!!.visibility = View.GONE
                    holder?.findViewById<View>(R.id.teacherImageMsg)!!.visibility = View.GONE
                    holder?.findViewById<View>(R.id.studentImageMsg)!!.visibility = View.GONE

                    // A new GlideImageLoader is created for each load, and sendPhotoUrl is passed
                    // as it is, null included.
                    GlideImageLoader().displayCircleCropWithDefault(activity, model.sendPhotoUrl, holder?.findViewById<ImageView>(R.id.studentIv)!!)

                    holder?.text(R.id.studentNameTv, model.sendNickname ?: "")
                    //1是文字 否则是图片
                    if (model.msgType == 1) {
                        holder?.text(R.id.studentMsgTv, model.content ?: "")
                        //显示学生消息
                        holder?.findViewById<View>(R.id.studentMsgTv)!!.visibility = View.VISIBLE

                    } else {
                        // Image message. Width and height start at 140 as a square fallback. They
                        // act only as a ratio, because the box size always comes from dip2px(140).
                        var mWith = 140
                        var mHeight = 140
                        // specs carries the image size as width*height. Without a "*", the box is
                        // dip2px(140) tall with WRAP_CONTENT width, so the loaded image decides
                        // its own width.
                        if (model.specs != null && model.specs!!.contains("*")) {
                            val split = model.specs!!.split("*")
                            // Either side may carry a decimal part, which toInt truncates:
                            // "1080.5*720" gives mWith 1080 and mHeight 720. A side without "." is
                            // parsed directly as an Int.
                            mWith = if (split[0].contains(".")) {
                                split[0].toDouble().toInt()
                            } else {
                                split[0].toInt()
                            }
                            mHeight = if (split[1].contains(".")) {
                                split[1].toDouble().toInt()
                            } else {
                                split[1].toInt()
                            }
                            // A zero side is replaced by 140 so the scaling below never divides by
                            // zero. For example, "0*300" is treated as 140 by 300.
                            if (mWith == 0) {
                                mWith = 140
                            }

                            if (mHeight == 0) {
                                mHeight = 140
                            }

                            //如果是高>=宽
                            if (mHeight >= mWith) {
                                // Tall or square image: the height is fixed at dip2px(140) and the
                                // width is scaled. For "300*600" with dip2px returning 420, the
                                // width is 420*300/600 = 210. Multiplying before dividing keeps
                                // integer truncation to the last step.
                                val layoutParams = holder?.findViewById<View>(R.id.studentImageMsg)!!.layoutParams
                                layoutParams.width = ToolUtils.dip2px(activity, 140.toFloat()) * mWith / mHeight
                                layoutParams.height = ToolUtils.dip2px(activity, 140.toFloat())
                                holder?.findViewById<View>(R.id.studentImageMsg)!!.layoutParams = layoutParams

                            } else {
                                val layoutParams = holder?.findViewById<View>(R.id.studentImageMsg)!!.layoutParams
                                layoutParams.width = ToolUtils.dip2px(activity, 140.toFloat())
                                // Wide image: the width is fixed and the height is scaled. For
                                // "1080*720" with dip2px returning 420, the height is 420*720/1080
                                // = 280.
                                layoutParams.height = ToolUtils.dip2px(activity, 140.toFloat()) * mHeight / mWith
                                holder?.findViewById<View>(R.id.studentImageMsg)!!.layoutParams = layoutParams
                            }
                        } else {
                            val layoutParams = holder?.findViewById<View>(R.id.studentImageMsg)!!.layoutParams
                            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                            layoutParams.height = ToolUtils.dip2px(activity, 140.toFloat())
                            holder?.findViewById<View>(R.id.studentImageMsg)!!.layoutParams = layoutParams
                        }

                        // For image messages, content holds the image address. All four corners
                        // are rounded with a radius of 10, and the view is made visible only after
                        // the load call.
                        GlideImageLoader().displayRoundedCornersTransformation(activity, holder?.findViewById<ImageView>(R.id.studentImageMsg)!!, model.content, 10f, RoundedCornersTransformation.CornerType.ALL)

                        holder?.findViewById<View>(R.id.studentImageMsg)!!.visibility = View.VISIBLE
                    }
                } else {

                    // Teacher side: it hides the same six views, shows teacherIv and
                    // teacherNameTv, and then fills teacherMsgTv or sizes teacherImageMsg.
                    holder?.findViewById<View>(R.id.studentIv)!!.visibility = View.GONE
                    holder?.findViewById<View>(R.id.studentNameTv)!!.visibility = View.GONE
                    holder?.findViewById<View>(R.id.teacherIv)!!.visibility = View.VISIBLE
                    holder?.findViewById<View>(R.id.teacherNameTv)!!.visibility = View.VISIBLE
                    holder?.findViewById<View>(R.id.teacherMsgTv)!!.visibility = View.GONE
                    holder?.findViewById<View>(R.id.studentMsgTv)!!.visibility = View.GONE
                    holder?.findViewById<View>(R.id.teacherImageMsg)!!.visibility = View.GONE
                    holder?.findViewById<View>(R.id.studentImageMsg)!!.visibility = View.GONE

                    GlideImageLoader().displayCircleCropWithDefault(activity, model.sendPhotoUrl, holder?.findViewById<ImageView>(R.id.teacherIv)!!)

                    holder?.text(R.id.teacherNameTv, model.sendNickname ?: "")
                    //1是文字 否则是图片
                    if (model.msgType == 1) {
                        holder?.text(R.id.teacherMsgTv, model.content ?: "")
                        //显示老师消息
                        holder?.findViewById<View>(R.id.teacherMsgTv)!!.visibility = View.VISIBLE
                    } else {
                        // Same sizing rules as the student image: a 140 fallback, truncated
                        // decimals, zero sides replaced, and the longer side fixed at dip2px(140).
                        var mWith = 140
                        var mHeight = 140
                        if (model.specs != null && model.specs!!.contains("*")) {
                            val split = model.specs!!.split("*")
                            mWith = if (split[0].contains(".")) {
                                split[0].toDouble().toInt()
                            } else {
                                split[0].toInt()
                            }
                            mHeight = if (split[1].contains(".")) {
                                split[1].toDouble().toInt()
                            } else {
                                split[1].toInt()
                            }
                            if (mWith == 0) {
                                mWith = 140
                            }
                            if (mHeight == 0) {
                                mHeight = 140
                            }

                            //如果是高>=宽
                            if (mHeight >= mWith) {
                                val layoutParams = holder?.findViewById<View>(R.id.teacherImageMsg)!!.layoutParams
                                layoutParams.width = ToolUtils.dip2px(activity, 140.toFloat()) * mWith / mHeight
                                layoutParams.height = ToolUtils.dip2px(activity, 140.toFloat())
                                holder?.findViewById<View>(R.id.teacherImageMsg)!!.layoutParams = layoutParams
                            } else {
                                val layoutParams = holder?.findViewById<View>(R.id.teacherImageMsg)!!.layoutParams
                                layoutParams.width = ToolUtils.dip2px(activity, 140.toFloat())
                                layoutParams.height = ToolUtils.dip2px(activity, 140.toFloat()) * mHeight / mWith
                                holder?.findViewById<View>(R.id.teacherImageMsg)!!.layoutParams = layoutParams
                            }
                        } else {
                            val layoutParams = holder?.findViewById<View>(R.id.teacherImageMsg)!!.layoutParams
                            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                            layoutParams.height = ToolUtils.dip2px(activity, 140.toFloat())
                            holder?.findViewById<View>(R.id.teacherImageMsg)!!.layoutParams = layoutParams
                        }

                        GlideImageLoader().displayRoundedCornersTransformation(activity, holder?.findViewById<ImageView>(R.id.teacherImageMsg)!!, model.content, 10f, RoundedCornersTransformation.CornerType.ALL)
                        holder?.findViewById<View>(R.id.teacherImageMsg)!!.visibility = View.VISIBLE
                    }

                }

            } else {

                // Reversed side test: records whose type is neither 1 nor 3 are drawn with student
                // views. Types 1 and 3 fall to the teacher views in the else branch.
                if (model.type != 1 && model.type != 3) {
                    holder?.findViewById<View>(R.id.studentIv)!!.visibility = View.VISIBLE
                    holder?.findViewById<View>(R.id.studentNameTv)!!.visibility = View.VISIBLE
                    holder?.findViewById<View>(R.id.teacherIv)!!.visibility = View.GONE
                    holder?.findViewById<View>(R.id.teacherNameTv)!!.visibility = View.GONE
                    holder?.findViewById<View>(R.id.teacherMsgTv)!!.visibility = View.GONE
                    holder?.findViewById<View>(R.id.studentMsgTv)!!.visibility = View.GONE
                    holder?.findViewById<View>(R.id.teacherImageMsg)!!.visibility = View.GONE
                    holder?.findViewById<View>(R.id.studentImageMsg)!!.visibility = View.GONE

                    GlideImageLoader().displayCircleCropWithDefault(activity, model.sendPhotoUrl, holder?.findViewById<ImageView>(R.id.studentIv)!!)

                    holder?.text(R.id.studentNameTv, model.sendNickname ?: "")
                    if (model.msgType == 1) {
                        holder?.text(R.id.studentMsgTv, model.content ?: "")
                        //显示学生消息
                        holder?.findViewById<View>(R.id.studentMsgTv)!!.visibility = View.VISIBLE
                    } else {
                        // Same specs parsing and scaling as the first branch, applied to
                        // studentImageMsg.
                        var mWith = 140
                        var mHeight = 140
                        if (model.specs != null && model.specs!!.contains("*")) {
                            val split = model.specs!!.split("*")
                            mWith = if (split[0].contains(".")) {
                                split[0].toDouble().toInt()
                            } else {
                                split[0].toInt()
                            }
                            mHeight = if (split[1].contains(".")) {
                                split[1].toDouble().toInt()
                            } else {
                                split[1].toInt()
                            }
                            if (mWith == 0) {
                                mWith = 140
                            }
                            if (mHeight == 0) {
                                mHeight = 140
                            }

                            //如果是高>=宽
                            if (mHeight >= mWith) {
                                val layoutParams = holder?.findViewById<View>(R.id.studentImageMsg)!!.layoutParams
                                layoutParams.width = ToolUtils.dip2px(activity, 140.toFloat()) * mWith / mHeight
                                layoutParams.height = ToolUtils.dip2px(activity, 140.toFloat())
                                holder?.findViewById<View>(R.id.studentImageMsg)!!.layoutParams = layoutParams
                            } else {
                                val layoutParams = holder?.findViewById<View>(R.id.studentImageMsg)!!.layoutParams
                                layoutParams.width = ToolUtils.dip2px(activity, 140.toFloat())
                                layoutParams.height = ToolUtils.dip2px(activity, 140.toFloat()) * mHeight / mWith
                                holder?.findViewById<View>(R.id.studentImageMsg)!!.layoutParams = layoutParams
                            }
                        } else {
                            val layoutParams = holder?.findViewById<View>(R.id.studentImageMsg)!!.layoutParams
                            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                            layoutParams.height = ToolUtils.dip2px(activity, 140.toFloat())
                            holder?.findViewById<View>(R.id.studentImageMsg)!!.layoutParams = layoutParams
                        }

                        GlideImageLoader().displayRoundedCornersTransformation(activity, holder?.findViewById<ImageView>(R.id.studentImageMsg)!!, model.content, 10f, RoundedCornersTransformation.CornerType.ALL)
                        holder?.findViewById<View>(R.id.studentImageMsg)!!.visibility = View.VISIBLE
                    }
                } else {
                    // Types 1 and 3 under this askIntentType are drawn with teacher views, using
                    // the same text-or-image split as the other branches.
                    holder?.findViewById<View>(R.id.studentIv)!!.visibility = View.GONE
                    holder?.findViewById<View>(R.id.studentNameTv)!!.visibility = View.GONE
                    holder?.findViewById<View>(R.id.teacherIv)!!.visibility = View.VISIBLE
                    holder?.findViewById<View>(R.id.teacherNameTv)!!.visibility = View.VISIBLE
                    holder?.findViewById<View>(R.id.teacherMsgTv)!!.visibility = View.GONE
                    holder?.findViewById<View>(R.id.studentMsgTv)!!.visibility = View.GONE
                    holder?.findViewById<View>(R.id.teacherImageMsg)!!.visibility = View.GONE
                    holder?.findViewById<View>(R.id.studentImageMsg)!!.visibility = View.GONE

                    GlideImageLoader().displayCircleCropWithDefault(activity, model.sendPhotoUrl, holder?.findViewById<ImageView>(R.id.teacherIv)!!)

                    holder?.text(R.id.teacherNameTv, model.sendNickname ?: "")
                    if (model.msgType == 1) {
                        holder?.text(R.id.teacherMsgTv, model.content ?: "")
                        //显示老师消息
                        holder?.findViewById<View>(R.id.teacherMsgTv)!!.visibility = View.VISIBLE
                    } else {
                        var mWith = 140
                        var mHeight = 140
                        if (model.specs != null && model.specs!!.contains("*")) {
                            val split = model.specs!!.split("*")
                            mWith = if (split[0].contains(".")) {
                                split[0].toDouble().toInt()
                            } else {
                                split[0].toInt()
                            }
                            mHeight = if (split[1].contains(".")) {
                                split[1].toDouble().toInt()
                            } else {
                                split[1].toInt()
                            }

                            if (mWith == 0) {
                                mWith = 140
                            }
                            if (mHeight == 0) {
                                mHeight = 140
                            }

                            //如果是高>=宽
                            if (mHeight >= mWith) {
                                val layoutParams = holder?.findViewById<View>(R.id.teacherImageMsg)!!.layoutParams
                                layoutParams.width = ToolUtils.dip2px(activity, 140.toFloat()) * mWith / mHeight
                                layoutParams.height = ToolUtils.dip2px(activity, 140.toFloat())
                                holder?.findViewById<View>(R.id.teacherImageMsg)!!.layoutParams = layoutParams
                            } else {
                                val layoutParams = holder?.findViewById<View>(R.id.teacherImageMsg)!!.layoutParams
                                layoutParams.width = ToolUtils.dip2px(activity, 140.toFloat())
                                layoutParams.height = ToolUtils.dip2px(activity, 140.toFloat()) * mHeight / mWith
                                holder?.findViewById<View>(R.id.teacherImageMsg)!!.layoutParams = layoutParams
                            }
                        } else {
                            val layoutParams = holder?.findViewById<View>(R.id.teacherImageMsg)!!.layoutParams
                            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                            layoutParams.height = ToolUtils.dip2px(activity, 140.toFloat())
                            holder?.findViewById<View>(R.id.teacherImageMsg)!!.layoutParams = layoutParams
                        }

                        GlideImageLoader().displayRoundedCornersTransformation(activity, holder?.findViewById<ImageView>(R.id.teacherImageMsg)!!, model.content, 10f, RoundedCornersTransformation.CornerType.ALL)
                        holder?.findViewById<View>(R.id.teacherImageMsg)!!.visibility = View.VISIBLE

                    }

                }
            }
        }

        //点击学生图片查看大图
        holder?.findViewById<View>(R.id.studentImageMsg)!!.setOnClickListener(StudentImageClickListener(this, holder, model))
        //点击老师图片查看大图
        holder?.findViewById<View>(R.id.teacherImageMsg)!!.setOnClickListener(TeacherImageClickListener(this, holder, model))
    }

    /**
     * 学生图片查看大图
     */
    private class StudentImageClickListener : View.OnClickListener {

        /**
         * Soft reference to the hosting activity. onClick does nothing once it has been cleared.
         */
        private var activityRef: SoftReference<AskQuestionActivity>
        /**
         * Adapter that created this listener. It is used only to reach its activity field.
         */
        private var teacherMsgAdapter: AskQuestionAdapter
        /**
         * Record captured at bind time. A fresh listener is attached on every bind, so it always
         * matches the row's current record.
         */
        private var model: AskMessageBean.Data.RecordBean
        /**
         * Holder whose itemView supplies the row's screen position when clicked. onClick
         * dereferences it with !!.
         */
        private var holder: SmartViewHolder?

        constructor(adapter: AskQuestionAdapter, holder: SmartViewHolder?, askQuestionMsgBean: AskMessageBean.Data.RecordBean) {
            this.teacherMsgAdapter = adapter
            this.model = askQuestionMsgBean
            this.holder = holder
            // Read from the adapter's private activity field, which a nested class can access, so
            // the constructor takes no separate activity parameter.
            this.activityRef = SoftReference(this.teacherMsgAdapter.activity)
        }
        /**
         * Builds the on-screen rectangle of the tapped image and opens the pager with a single
         * image.
         */
        override fun onClick(v: View) {
            val activity: AskQuestionActivity? = activityRef.get()
            activity?.let {
                //启动显示大图页面
                val itemView = holder!!.itemView
                val locationLeft = IntArray(2)
                itemView.getLocationOnScreen(locationLeft)
                // getLocationOnScreen gives the row's top-left corner on screen, and v.x and v.y
                // add the image's offset within its parent. With the row at (0, 500) and the image
                // at (40, 20), the bounds start at (40, 520) and span the image's width and
                // height.
                val left = locationLeft[0] + v.x.toInt()
                val top = locationLeft[1] + v.y.toInt()
                val bounds = Rect(left, top, left + v.width, top + v.height)
                val images: java.util.ArrayList<String> = java.util.ArrayList()
                // A null content still produces a one-entry list holding an empty string, so the
                // list is never empty and start index 0 always exists.
                if (model.content == null) {
                    images.add("")
                } else {
                    //处理content将*.*替换掉
                    var content = ""
                    // Only the text before the first "*" is kept, so "a.jpg*300*600" becomes
                    // "a.jpg". Content without "*" is used whole.
                    if (model.content!!.contains("*")) {
                        content =  model.content!!.substring(0, model.content!!.indexOf("*"))
                    } else {
                        content = model.content!!
                    }
                    images.add(content)
                }
                val index = 0

                // The activity serves both as the launch context and as part of ImagePagerInfo,
                // together with the bounds, the list and the start index.
                ImagePagerActivity.startActivity(it, ImagePagerInfo(bounds, it, images, index))
            }
        }
    }

    /**
     * 老师图片点击查看大图
     */
    private class TeacherImageClickListener : View.OnClickListener {

        /**
         * Same four fields, with the same roles, as in StudentImageClickListener.
         */
        private var activityRef: SoftReference<AskQuestionActivity>
        private var teacherMsgAdapter: AskQuestionAdapter
        private var model: AskMessageBean.Data.RecordBean
        private var holder: SmartViewHolder?

        constructor(adapter: AskQuestionAdapter, holder: SmartViewHolder?, askQuestionMsgBean: AskMessageBean.Data.RecordBean) {
            this.teacherMsgAdapter = adapter
            this.model = askQuestionMsgBean
            this.holder = holder
            this.activityRef = SoftReference(this.teacherMsgAdapter.activity)
        }

        /**
         * Same steps as the student listener: screen bounds, content cut at the first "*", a
         * one-entry list and index 0. The only difference is that the list's element type is
         * String?.
         */
        override fun onClick(v: View) {
            val activity: AskQuestionActivity? = activityRef.get()
            activity?.let {
                val itemView = holder!!.itemView
                val locationLeft = IntArray(2)
                itemView.getLocationOnScreen(locationLeft)
                val left = locationLeft[0] + v.x.toInt()
                val top = locationLeft[1] + v.y.toInt()
                val bounds = Rect(left, top, left + v.width, top + v.height)
                val images: java.util.ArrayList<String?> = java.util.ArrayList()
                if (model.content == null) {
                    images.add("");
                } else {
                    //处理content将*.*替换掉
                    var content = ""
                    if (model.content!!.contains("*")) {
                        content =  model.content!!.substring(0, model.content!!.indexOf("*"))
                    } else {
                        content = model.content!!
                    }
                    images.add(content);
                }
                val index = 0

                ImagePagerActivity.startActivity(it, ImagePagerInfo(bounds, it, images, index));
            }
        }
    }
}
