/*
 * Shows a pop-up image and, when it is tapped, opens a course, article, routed page or web page
 * chosen from jumpType and linkUrl. newInstance packs the title, image URL, link and jump type
 * into arguments. initData reads them back into the public fields and loads the image into
 * teacherIv with GlideImageLoader. onClick routes using those fields, so it relies on initData
 * having filled them.
 */
package com.bridalor.TVideos.fragments.dialog

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.CourseDetailActivity
import com.bridalor.ykxtapp.activitys.NewsDetailActivity
import com.bridalor.ykxtapp.activitys.WebsActivity
import com.bridalor.ykxtapp.fragments.dialog.BaseDialogFragment
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.ToolUtils

class CoursePopFragment : BaseDialogFragment(), View.OnClickListener {

    override fun getContentView(): Int {
        return R.layout.dialog_add_teacher
    }

    /**
     * Filled from the arguments in initData; the empty defaults stay if arguments is null.
     */
    var linkUrl: String = ""
    var imageUrl: String = ""
    var title: String = ""
    var jumpType: String = ""

    /**
     * Builds a new fragment holding the four strings under the keys that initData reads.
     */
    fun newInstance(title: String, imageUrl: String, linkUrl: String, jumpType: String): CoursePopFragment {
        val coursePopFragment = CoursePopFragment()
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putString("imageUrl", imageUrl)
        bundle.putString("linkUrl", linkUrl)
        bundle.putString("jumpType", jumpType)
        coursePopFragment.arguments = bundle
        return coursePopFragment
    }

    override fun initView() {

    }

    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.closeIv).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.allLl).setOnClickListener(this)
    }

    override fun initData() {
        if (arguments != null) {
            // Each cast to String fails if its key is missing, so all four keys must be present
            // whenever arguments is set.
            title = requireArguments().getString("title") as String
            imageUrl = requireArguments().getString("imageUrl") as String
            linkUrl = requireArguments().getString("linkUrl") as String
            jumpType = requireArguments().getString("jumpType") as String
            // activity!! requires the fragment to be attached when this runs.
            GlideImageLoader().displayFix(activity!!, imageUrl, requireView().findViewById(R.id.teacherIv))
        }
    }

    override fun onClick(v: View?) {
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        when (v?.id) {
            R.id.closeIv -> dismiss()
            R.id.allLl -> {
                // jumpType "1" handles app links only. A classDetail link opens
                // CourseDetailActivity with the skuId value taken from getUrlPramNameAndValue. A
                // teacherInformationDetail link opens NewsDetailActivity with id and title. Any
                // other link just closes the dialog.
                when (jumpType) {
                    "1" -> {
                        if (linkUrl.contains("JswApp://classDetail?")) {
                            val intent = Intent(activity, CourseDetailActivity::class.java);
                            intent.putExtra("skuId", ToolUtils.getUrlPramNameAndValue(linkUrl)["skuId"])
                            startActivity(intent);
                        } else if (linkUrl.contains("JswApp://teacherInformationDetail?")) {
                            val intent = Intent(activity, NewsDetailActivity::class.java);
                            intent.putExtra("id", ToolUtils.getUrlPramNameAndValue(linkUrl)["id"])
                            intent.putExtra("title", title)
                            startActivity(intent)
                        }
                    }
                    else -> {
                        // For any other jumpType, slkb links go through ARouter with skuId and
                        // with the title as hoverTitle; every remaining link opens in WebsActivity
                        // as webUrl.
                        if (linkUrl.contains("JswApp://slkb?skuId=")) {
                            ARouter.getInstance()
                                .build("/app/slkb/SlkbActivity")
                                .withString("skuId", ToolUtils.getUrlPramNameAndValue(linkUrl)["skuId"])
                                .withString("hoverTitle", title)
                                .navigation()
                        } else {
                            val intent = Intent(activity, WebsActivity::class.java);
                            intent.putExtra("webUrl", linkUrl)
                            intent.putExtra("title", title)
                            startActivity(intent)
                        }
                    }
                }
                // The dialog closes after every tap on allLl, whichever branch ran.
                dismiss()
            }
        }
    }

}
