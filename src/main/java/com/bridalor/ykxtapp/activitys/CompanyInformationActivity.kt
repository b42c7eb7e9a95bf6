/*
 * Shows a single license image from a fixed URL and, when it is tapped, opens that image
 * full-screen through an image-watcher helper. The helper is built in initView, the URL is added
 * to imageList in initData, and the tap listener is wired in initListener. onClick dereferences
 * iwHelper with !!, so initView must have run before any tap arrives.
 */
package com.bridalor.ykxtapp.activitys

import android.net.Uri
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.views.GlideSimpleLoader
import com.github.ielse.imagewatcher.ImageWatcherHelper
import kotlinx.android.synthetic.main.activity_setting_companyinfo.*

class CompanyInformationActivity : BaseActivity() {

    private var iwHelper:ImageWatcherHelper?=null
    // Holds the same URL that is drawn into infoIv, so the full-screen view shows the displayed
    // image.
    private val imageList=ArrayList<Uri>()

    override fun getContentView(): Int {
        return R.layout.activity_setting_companyinfo
    }

    override fun initView() {
        setTitle("证件信息")
        isVisibleBack(true,0)
        iwHelper = ImageWatcherHelper.with(this, GlideSimpleLoader())
    }

    override fun initListener() {
        infoIv.setOnClickListener(this)
    }

    override fun initData() {
        GlideImageLoader().displayImageView(this,"https://files.example/common/yyzz/license.png",infoIv)
        imageList.add(Uri.parse("https://files.example/common/yyzz/license.png"))
    }

    override fun onClick(p0: View?) {
        when(p0?.id){
            R.id.infoIv->{
                val mapList = SparseArray<ImageView>()
                // Key 0 ties the first entry of imageList to infoIv as the view the watcher opens
                // from.
                mapList.put(0,infoIv)
                iwHelper!!.show(infoIv,mapList,imageList)
            }
        }
    }
}
