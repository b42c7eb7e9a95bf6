/*
 * Handles the response of the mock-exam detail request for a MockExamSignActivity. On success it
 * fills the title, background image and enrolment count, copies the exam papers into the
 * activity's list and adapter, and picks one state for the signTv action button. That choice is a
 * chain of passes over the papers, each run only while owner.signType is 0. The first matching
 * paper sets the button's text, colours and enabled flag, writes a code into signType and its own
 * index into signPosition, and returns. Otherwise the button falls back to a sign-up look driven
 * by signUp and allowEnroll; on failure a no-network view is shown with a retry listener.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.MockSubjectBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.MultipleStatusView
import com.bridalor.ykxtapp.views.smartRefreshLayout.SmartRefreshLayout

/**
 * Writes its results straight into public fields and views of owner, so the activity must have
 * inflated its layout before a response arrives. getActivity satisfies MockExamSignGetMockCallback
 * by returning owner, and this same object is what onFail hands to
 * MockExamSignGetMockFailListener.
 */
class GetMockObserver(private val owner: MockExamSignActivity, context: Context) :BaseObserver<MockSubjectBean?>(context), MockExamSignGetMockCallback{

    override fun getActivity(): MockExamSignActivity = owner

    /**
     * The refresh is finished first, so the pull-to-refresh indicator stops whether or not the
     * body is usable. Content is shown only when code is 0 and data is non-null; any other
     * response hides the image and panel and shows the empty state.
     */
    override fun onSuccess(t: MockSubjectBean?) {
        owner.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        if(t?.code == 0 && t?.data != null){
            if(t?.data?.name != null){
                owner.findViewById<TextView>(R.id.mockTitleTv).text = t?.data?.name
            }
            // A null or empty URL skips the load, so mockIv is left as it was.
            if(!t?.data?.imageBackgroundApp.isNullOrEmpty()){
                GlideImageLoader().displayImageView(owner,t?.data?.imageBackgroundApp,owner.findViewById(R.id.mockIv))
            }
            if(t?.data?.peopleNum != null){
                // The count is stored on the activity as an Int; the label is rebuilt from the raw
                // value in both branches.
                owner.peopleNum = t?.data?.peopleNum?.toInt()!!
                owner.findViewById<TextView>(R.id.buyNumTv).text = "已报名人数"+"   |   "+t?.data?.peopleNum+"人"
            }
            else{
                owner.findViewById<TextView>(R.id.buyNumTv).text = "已报名人数"+"   |   "+t?.data?.peopleNum+"人"
            }
            // isSign becomes 1 only when signUp equals "2"; null or any other value gives 0, and
            // the field is overwritten on every response.
            var sign = 0
            if(t?.data?.signUp != null){
                if(t?.data?.signUp == "2"){
                    sign = 1
                }
            }
            owner.isSign = sign
            // isBeginMock is only ever set to true in this method, never back to false, so once
            // set it stays set for later responses to the same activity.
            if(t?.data?.allowEnroll == 2){
                owner.isBeginMock = true
            }
            // The button passes below run only for a non-null, non-empty paper list; otherwise the
            // else branch further down applies the same sign-up fallback without touching
            // subjectList or the adapter.
            if(t?.data?.mockExampapers != null && t?.data?.mockExampapers?.isNotEmpty()!!){
                // The shared list is cleared before refilling so the adapter is refreshed with
                // exactly this response's papers, and every index stored in signPosition refers to
                // this list.
                owner.subjectList!!.clear()
                owner.subjectList!!.addAll(t?.data?.mockExampapers!!)
                owner.adapter!!.refresh(owner.subjectList)
                // First pass, code 2: the earliest paper with examState "2" and a userExamState
                // that is null, empty or "1". Example: papers [examState "3", examState "2" with
                // userExamState "1"] give signType 2 and signPosition 1.
                for(index in 0 until owner.subjectList!!.size){
                    if(owner.subjectList!!.get(index)!!.examState != null && owner.subjectList!!.get(index)!!.examState == "2"){
                        if(owner.subjectList!!.get(index)!!.userExamState.isNullOrEmpty() || owner.subjectList!!.get(index)!!.userExamState == "1"){
                            owner.findViewById<TextView>(R.id.signTv).text = "开始考试！"
                            owner.findViewById<TextView>(R.id.signTv).isEnabled = true
                            owner.findViewById<TextView>(R.id.signTv).setTextColor(ContextCompat.getColor(owner, R.color.white))
                            owner.findViewById<TextView>(R.id.signTv).setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_25dp)
                            owner.signType  = 2
                            owner.signPosition = index
                            return
                        }

                    }
                }
                // Every later pass is guarded by signType == 0, and onSuccess does not set
                // signType before the first pass, so whether these passes run also depends on the
                // value left in signType before this call.
                if(owner.signType == 0){
                    // Second pass, code 3: the earliest paper with examState "2" and userExamState
                    // exactly "2".
                    for(index in 0 until owner.subjectList!!.size){
                        if(owner.subjectList!!.get(index)!!.examState != null
                            && owner.subjectList!!.get(index)!!.examState == "2"
                            && owner.subjectList!!.get(index)!!.userExamState != null
                            && owner.subjectList!!.get(index)!!.userExamState == "2"){
                            owner.findViewById<TextView>(R.id.signTv).text = "继续考试！"
                            owner.findViewById<TextView>(R.id.signTv).isEnabled = true
                            owner.findViewById<TextView>(R.id.signTv).setTextColor(ContextCompat.getColor(owner, R.color.white))
                            owner.findViewById<TextView>(R.id.signTv).setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_25dp)
                            owner.signType  = 3
                            owner.signPosition = index
                            return
                        }
                    }
                }
                if(owner.signType == 0){
                    // Third pass, limited to papers whose lesperiod is non-null with status "20".
                    // For each such paper the start, continue and live-analysis checks are tried
                    // in that order, so a paper with examState "3" in a status "20" lesson gives
                    // code 5.
                    for(index in 0 until owner.subjectList!!.size){
                        if(owner.subjectList!!.get(index)!!.lesperiod != null
                            && owner.subjectList!!.get(index)!!.lesperiod?.status != null
                            && owner.subjectList!!.get(index)!!.lesperiod?.status == "20"){
                            if(owner.subjectList!!.get(index)!!.examState != null
                                && owner.subjectList!!.get(index)!!.examState == "2"){
                                if(owner.subjectList!!.get(index)!!.userExamState.isNullOrEmpty() || owner.subjectList!!.get(index)!!.userExamState == "1"){
                                    owner.findViewById<TextView>(R.id.signTv).text = "开始考试！"
                                    owner.findViewById<TextView>(R.id.signTv).isEnabled = true
                                    owner.findViewById<TextView>(R.id.signTv).setTextColor(ContextCompat.getColor(owner, R.color.white))
                                    owner.findViewById<TextView>(R.id.signTv).setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_25dp)
                                    owner.signType  = 2
                                    owner.signPosition = index
                                    return
                                }
                            }
                            if(owner.subjectList!!.get(index)!!.examState != null
                                && owner.subjectList!!.get(index)!!.examState == "2"
                                && owner.subjectList!!.get(index)!!.userExamState != null
                                && owner.subjectList!!.get(index)!!.userExamState == "2"){
                                owner.findViewById<TextView>(R.id.signTv).text = "继续考试！"
                                owner.findViewById<TextView>(R.id.signTv).isEnabled = true
                                owner.findViewById<TextView>(R.id.signTv).setTextColor(ContextCompat.getColor(owner, R.color.white))
                                owner.findViewById<TextView>(R.id.signTv).setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_25dp)
                                owner.signType  = 3
                                owner.signPosition = index
                                return
                            }
                            // Accepts examState "2" or "3" regardless of userExamState, which
                            // makes code 5 the catch-all for a paper in this lesson status.
                            if(owner.subjectList!!.get(index)!!.examState != null
                                && (owner.subjectList!!.get(index)!!.examState == "2" || owner.subjectList!!.get(index)!!.examState == "3")){
                                owner.findViewById<TextView>(R.id.signTv).text = "观看直播解析！"
                                owner.findViewById<TextView>(R.id.signTv).isEnabled = true
                                owner.findViewById<TextView>(R.id.signTv).setTextColor(ContextCompat.getColor(owner, R.color.white))
                                owner.findViewById<TextView>(R.id.signTv).setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_25dp)
                                owner.signType  = 5
                                owner.signPosition = index
                                return
                            }
                        }
                    }
                }
                // Fourth pass, same checks for lesperiod status "30" or "40". Because the "20"
                // pass runs first, a status "20" paper at index 3 wins over a status "30" paper at
                // index 0.
                if(owner.signType == 0){
                    for(index in 0 until owner.subjectList!!.size){
                        if(owner.subjectList!!.get(index)!!.lesperiod != null
                            && owner.subjectList!!.get(index)!!.lesperiod?.status != null
                            && (owner.subjectList!!.get(index)!!.lesperiod?.status == "30"
                                    || owner.subjectList!!.get(index)!!.lesperiod?.status == "40")
                            ){
                            if(owner.subjectList!!.get(index)!!.examState != null
                                && owner.subjectList!!.get(index)!!.examState == "2"){
                                if(owner.subjectList!!.get(index)!!.userExamState.isNullOrEmpty() || owner.subjectList!!.get(index)!!.userExamState == "1"){
                                    owner.findViewById<TextView>(R.id.signTv).text = "开始考试！"
                                    owner.findViewById<TextView>(R.id.signTv).isEnabled = true
                                    owner.findViewById<TextView>(R.id.signTv).setTextColor(ContextCompat.getColor(owner, R.color.white))
                                    owner.findViewById<TextView>(R.id.signTv).setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_25dp)
                                    owner.signType  = 2
                                    owner.signPosition = index
                                    return
                                }
                            }
                            if(owner.subjectList!!.get(index)!!.examState != null
                                && owner.subjectList!!.get(index)!!.examState == "2"
                                && owner.subjectList!!.get(index)!!.userExamState != null
                                && owner.subjectList!!.get(index)!!.userExamState == "2"){
                                owner.findViewById<TextView>(R.id.signTv).text = "继续考试！"
                                owner.findViewById<TextView>(R.id.signTv).isEnabled = true
                                owner.findViewById<TextView>(R.id.signTv).setTextColor(ContextCompat.getColor(owner, R.color.white))
                                owner.findViewById<TextView>(R.id.signTv).setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_25dp)
                                owner.signType  = 3
                                owner.signPosition = index
                                return
                            }
                            if(owner.subjectList!!.get(index)!!.examState != null
                                && (owner.subjectList!!.get(index)!!.examState == "2" || owner.subjectList!!.get(index)!!.examState == "3")){
                                owner.findViewById<TextView>(R.id.signTv).text = "观看直播解析！"
                                owner.findViewById<TextView>(R.id.signTv).isEnabled = true
                                owner.findViewById<TextView>(R.id.signTv).setTextColor(ContextCompat.getColor(owner, R.color.white))
                                owner.findViewById<TextView>(R.id.signTv).setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_25dp)
                                owner.signType  = 5
                                owner.signPosition = index
                                return
                            }
                        }
                    }
                }
                // Fifth pass, for examState "2" or "3" with userExamState "3" and a non-null
                // lesperiod. A paper with a null lesperiod never matches here and drops to the
                // fallback.
                if(owner.signType == 0){
                    for(index in 0 until owner.subjectList!!.size){
                        if(owner.subjectList!!.get(index)!!.examState != null
                            && (owner.subjectList!!.get(index)!!.examState == "2" || owner.subjectList!!.get(index)!!.examState == "3")){
                            if(owner.subjectList!!.get(index)!!.userExamState != null
                                && owner.subjectList!!.get(index)!!.userExamState == "3"){
                                if(owner.subjectList!!.get(index)!!.lesperiod != null){
                                    // Status "20", "30" or "40" gives code 5; any other status,
                                    // including null, falls through to code 4. Example: examState
                                    // "3", userExamState "3", lesperiod status "10" give signType
                                    // 4.
                                    if(owner.subjectList!!.get(index)!!.lesperiod?.status == "20"
                                        || owner.subjectList!!.get(index)!!.lesperiod?.status == "30"
                                        || owner.subjectList!!.get(index)!!.lesperiod?.status == "40"){
                                        owner.findViewById<TextView>(R.id.signTv).text = "观看直播解析！"
                                        owner.findViewById<TextView>(R.id.signTv).isEnabled = true
                                        owner.findViewById<TextView>(R.id.signTv).setTextColor(ContextCompat.getColor(owner, R.color.white))
                                        owner.findViewById<TextView>(R.id.signTv).setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_25dp)
                                        owner.signType  = 5
                                        owner.signPosition = index
                                        return
                                    }
                                    owner.findViewById<TextView>(R.id.signTv).text = "查看报告！"
                                    owner.findViewById<TextView>(R.id.signTv).isEnabled = true
                                    owner.findViewById<TextView>(R.id.signTv).setTextColor(ContextCompat.getColor(owner, R.color.white))
                                    owner.findViewById<TextView>(R.id.signTv).setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_25dp)
                                    owner.signType  = 4
                                    owner.signPosition = index
                                    return
                                }
                            }
                        }
                    }
                }
                // Reached only when no paper matched any pass; signPosition is reset to 0 in both
                // outcomes.
                if(owner.signType == 0){
                    // signUp "2" gives the grey, disabled button with code 1; anything else gives
                    // the enabled sign-up button with code 0.
                    if(t?.data?.signUp != null && t?.data?.signUp == "2"){
                        owner.findViewById<TextView>(R.id.signTv).text = "已报名"
                        owner.findViewById<TextView>(R.id.signTv).setTextColor(ContextCompat.getColor(owner, R.color.color_999999))
                        owner.findViewById<TextView>(R.id.signTv).setBackgroundResource(R.drawable.shape_ellipse_solid_f1f0ee_25dp)
                        owner.findViewById<TextView>(R.id.signTv).isEnabled = false
                        owner.signType  = 1
                        owner.signPosition = 0
                    }
                    else{
                        owner.findViewById<TextView>(R.id.signTv).text = "报名"
                        owner.findViewById<TextView>(R.id.signTv).isEnabled = true
                        owner.findViewById<TextView>(R.id.signTv).setTextColor(ContextCompat.getColor(owner, R.color.white))
                        owner.findViewById<TextView>(R.id.signTv).setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_25dp)
                        owner.signType  = 0
                        owner.signPosition = 0
                    }
                    // allowEnroll 2 greys out and disables the button whatever the text, but
                    // leaves the text and signType from the step above unchanged.
                    if(t?.data?.allowEnroll == 2){
                        owner.isBeginMock = true
                        owner.findViewById<TextView>(R.id.signTv).setTextColor(ContextCompat.getColor(owner, R.color.color_999999))
                        owner.findViewById<TextView>(R.id.signTv).setBackgroundResource(R.drawable.shape_ellipse_solid_f1f0ee_25dp)
                        owner.findViewById<TextView>(R.id.signTv).isEnabled = false
                    }
                    else {
                        // Otherwise the enabled flag is derived from the label text, so it stays
                        // in step with the "已报名" text set just above.
                        owner.findViewById<TextView>(R.id.signTv).isEnabled = owner.findViewById<TextView>(R.id.signTv).text.toString() != "已报名"
                    }
                }
            }
            else{
                // Same fallback as the one inside the list branch, used when the response carries
                // no papers.
                if(t?.data?.signUp != null && t?.data?.signUp == "2"){
                    owner.findViewById<TextView>(R.id.signTv).text = "已报名"
                    owner.findViewById<TextView>(R.id.signTv).setTextColor(ContextCompat.getColor(owner, R.color.color_999999))
                    owner.findViewById<TextView>(R.id.signTv).setBackgroundResource(R.drawable.shape_ellipse_solid_f1f0ee_25dp)
                    owner.findViewById<TextView>(R.id.signTv).isEnabled = false
                    owner.signType  = 1
                    owner.signPosition = 0
                }
                else{
                    owner.findViewById<TextView>(R.id.signTv).text = "报名"
                    owner.findViewById<TextView>(R.id.signTv).isEnabled = true
                    owner.findViewById<TextView>(R.id.signTv).setTextColor(ContextCompat.getColor(owner, R.color.white))
                    owner.findViewById<TextView>(R.id.signTv).setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_25dp)
                    owner.signType  = 0
                    owner.signPosition = 0
                }
                // Mirrors the allowEnroll handling above: 2 disables and greys the button without
                // changing its text or signType.
                if(t?.data?.allowEnroll == 2){
                    owner.isBeginMock = true
                    owner.findViewById<TextView>(R.id.signTv).setTextColor(ContextCompat.getColor(owner, R.color.color_999999))
                    owner.findViewById<TextView>(R.id.signTv).setBackgroundResource(R.drawable.shape_ellipse_solid_f1f0ee_25dp)
                    owner.findViewById<TextView>(R.id.signTv).isEnabled = false
                }
                else {
                    owner.findViewById<TextView>(R.id.signTv).isEnabled = owner.findViewById<TextView>(R.id.signTv).text.toString() != "已报名"
                }
            }

            // The image and panel are made visible only on this success path, undoing the GONE set
            // by an earlier empty response.
            owner.findViewById<ImageView>(R.id.mockIv).visibility = View.VISIBLE
            owner.findViewById<LinearLayout>(R.id.mockLl).visibility = View.VISIBLE
            owner.findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
        }
        else{
            owner.findViewById<ImageView>(R.id.mockIv).visibility = View.GONE
            owner.findViewById<LinearLayout>(R.id.mockLl).visibility = View.GONE
            owner.findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
        }
    }

    /**
     * A failed request also ends the refresh. The no-network view gets a listener built from this
     * observer, so its retry goes through the MockExamSignGetMockCallback interface rather than
     * the activity directly.
     */
    override fun onFail(e: ApiException?) {
        owner.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        owner.findViewById<MultipleStatusView>(R.id.loadingLayout).showNoNetwork(
            MockExamSignGetMockFailListener(
                this
            )
        )
    }
}
