/*
 * Fills the SayDetailActivity header from the post-detail response: title, author avatar and name,
 * publish time, body, tags, praise count, and the collect and praise states. For type "1" the body
 * is HTML shown in a WebView, and for type "3" it is plain text with a picture grid; other types
 * show no body. The praise count and the collect and praise flags are also copied into the
 * activity's fields. A response with a non-zero code or no data only shows its message as a toast,
 * and onFail does nothing.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.os.Build
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespJsContentDetailBean
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.FlowLayoutManager

/**
 * The activity overrides a member of GetJssContentCallback, and the observer itself is handed to
 * JssPictureAdapter below.
 */
class JssContentObserver(
    override val activity: SayDetailActivity,context: Context) : BaseObserver<RespJsContentDetailBean>(context), GetJssContentCallback {
    /**
     * No action on failure, so the views keep whatever they showed before.
     */
    override fun onFail(e: ApiException?) {

    }

    override fun onSuccess(t: RespJsContentDetailBean?) {
        // All three checks must pass, otherwise only the message toast in the else branch runs.
        if (t != null && t.code == 0 && t.data != null) {
            activity.findViewById<TextView>(R.id.sayTitleTv).text =t.data.title?:""
            GlideImageLoader().displayCircleCrop(activity,t.data.authorPhoto,activity.findViewById(R.id.headerIv))
            activity.findViewById<TextView>(R.id.nameTv).text =t.data.authorName?:""
            activity.findViewById<TextView>(R.id.timeTv).text =t.data.publishTimeStr?:""
            if (t.data.type == "1"){//富文本
                activity.findViewById<WebView>(R.id.descriptionWeb).visibility=View.VISIBLE
                // The content is first passed through ToolUtils.getNewContent, then loaded as
                // UTF-8 HTML with a null base URL and a null history URL.
                activity.findViewById<WebView>(R.id.descriptionWeb).loadDataWithBaseURL(
                    null,
                    ToolUtils.getNewContent(t.data.content),
                    "text/html",
                    "utf-8",
                    null)
                //采用采用单一列显示
                activity.findViewById<WebView>(R.id.descriptionWeb).settings.layoutAlgorithm =
                    WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                //设置是否支持缩放
                activity.findViewById<WebView>(R.id.descriptionWeb).settings.setSupportZoom(true)
                activity.findViewById<WebView>(R.id.descriptionWeb).settings.javaScriptEnabled = true
                activity.findViewById<WebView>(R.id.descriptionWeb).settings.domStorageEnabled = true
                //支持安卓5.0以上图片混合问题
                if (Build.VERSION.SDK_INT >= 21) {
                    activity.findViewById<WebView>(R.id.descriptionWeb).settings.mixedContentMode =
                        WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                }
                activity.findViewById<WebView>(R.id.descriptionWeb).setDrawingCacheEnabled(false)
                activity.findViewById<WebView>(R.id.descriptionWeb).setBackgroundColor(ContextCompat.getColor(App.instance, R.color.white))
                activity.findViewById<WebView>(R.id.descriptionWeb).setBackgroundResource(R.color.white)
            }else if (t.data.type == "3"){//图文
                activity.findViewById<TextView>(R.id.contentTv).visibility=View.VISIBLE
                activity.findViewById<TextView>(R.id.contentTv).setText(t.data.content)
                // The grid is shown only when cover is non-blank.
                if(!t.data.cover.isNullOrBlank()){
                    activity.findViewById<RecyclerView>(R.id.pictureRv).visibility=View.VISIBLE
                    val totalCoverList =ArrayList<String>()
                    // cover is split on commas, so "a,b,c" gives three entries and a value without
                    // a comma becomes a single entry.
                    if (t.data.cover!!.contains(",")){
                        totalCoverList.addAll(t.data.cover.split(","))
                    }else{
                        totalCoverList.add(t.data.cover)
                    }
                    // There are three columns when there are more than two pictures and two
                    // otherwise, so 3 pictures give a 3-column grid while 1 or 2 give 2 columns.
                    var conNum =2
                    if (totalCoverList.size>2){
                        conNum =3
                    }else{
                        conNum =2
                    }
                    // Removing the decoration before adding it keeps it from stacking when this
                    // response is handled again on the same RecyclerView.
                    activity.findViewById<RecyclerView>(R.id.pictureRv).removeItemDecoration(activity.dividerGridItemDecoration!!)
                    activity.findViewById<RecyclerView>(R.id.pictureRv).addItemDecoration(activity.dividerGridItemDecoration!!)
                    activity.findViewById<RecyclerView>(R.id.pictureRv).layoutManager =GridLayoutManager(activity,conNum)
                    activity.findViewById<RecyclerView>(R.id.pictureRv).adapter =JssPictureAdapter(this,conNum,totalCoverList,totalCoverList,R.layout.item_say_picture,null)

                }

            }
            // Tags arrive as a comma-separated string, so "x,y" yields two tags, and they are laid
            // out by FlowLayoutManager.
            if (!t.data.jssLabelNames.isNullOrBlank()){
                activity.findViewById<RecyclerView>(R.id.tagRv).visibility =View.VISIBLE
                val tagList:MutableList<String> = mutableListOf()
                if (t.data.jssLabelNames.contains(",")){
                    tagList.addAll(t.data.jssLabelNames.split(","))
                }else{
                    tagList.add(t.data.jssLabelNames)
                }
                val flowLayoutManager =FlowLayoutManager()
                activity.findViewById<RecyclerView>(R.id.tagRv).layoutManager =flowLayoutManager
                activity.findViewById<RecyclerView>(R.id.tagRv).adapter =JssTagAdapter(tagList,tagList,R.layout.item_say_tag,null)

            }
            activity.findViewById<TextView>(R.id.praiseTv).text ="${t.data.numPraiseReal}赞"
            // A null or blank count stores 0, while non-numeric text makes toInt() throw
            // NumberFormatException.
            if (!t.data.numPraiseReal.isNullOrBlank()){
                activity.numPraiseReal =t.data.numPraiseReal.toInt()
            }else{
                activity.numPraiseReal =0
            }
            // For both collect and praise only "2" counts as set, and the activity stores 2 or 1
            // as an Int along with the matching icon.
            if (t.data.okCollection == "2"){
                activity.okCollection =2
                activity.findViewById<ImageView>(R.id.collectIv).setImageResource(R.drawable.icon_collect_say_check)
            }else{
                activity.okCollection =1
                activity.findViewById<ImageView>(R.id.collectIv).setImageResource(R.drawable.icon_collect_say_un_check)
            }
            if (t.data.okPraise == "2"){
                activity.okPraise =2
                activity.findViewById<ImageView>(R.id.praiseIv).setImageResource(R.drawable.icon_say_praise_check)
            }else{
                activity.okPraise =1
                activity.findViewById<ImageView>(R.id.praiseIv).setImageResource(R.drawable.icon_say_praise_un_check)

            }
        }else{
            // The toast appears only for a non-blank message, so a null response shows nothing.
            if (!t?.message.isNullOrBlank()){
                ToastUtil.showShort(activity, t?.message?:"")
            }
        }
    }


}
