/*
 * Shows an invitation card screen with two buttons: one saves the image at shareUrl to the device
 * gallery, the other copies tv_link's text to the clipboard. Saving starts only when shareUrl is
 * non-null. It first asks MPermissionUtils for storage read and write permission, then on grant
 * has Glide fetch the URL as a full-size bitmap and inserts it into MediaStore. Permission results
 * reaching onRequestPermissionsResult are handed to MPermissionUtils, so the grant or denial
 * callbacks created in onClick are reached through that path.
 */
package com.bridalor.ykxtapp.activitys

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.ToolUtils
import kotlinx.android.synthetic.main.activity_invitation.*

class InvitationActivity : BaseActivity() {
    // Remote address of the image to save; while null, tapping the save button does nothing.
    var shareUrl: String? = null

    override fun getContentView(): Int {
        return R.layout.activity_invitation
    }

    override fun initView() {
        title = "邀请卡"
        isVisibleBack(true, R.drawable.icon_back_grey)
    }

    // Passing this means both buttons are handled by onClick below.
    override fun initListener() {
        iv_save_left.setOnClickListener(this)
        iv_copy_right.setOnClickListener(this)
    }

    override fun initData() {
        getUserDistributionQrCodeUrl()
    }

    private fun getUserDistributionQrCodeUrl() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_save_left -> {
                if (shareUrl != null) {
                    // Request code 8 is what MPermissionUtils later receives again in
                    // onRequestPermissionsResult.
                    MPermissionUtils.requestPermissionsResult(
                        this@InvitationActivity,
                        8,
                        arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ),
                        object : MPermissionUtils.OnPermissionListener {
                            override fun onPermissionGranted() {
                                // Starts the Glide load from the main thread, since Glide's into()
                                // must be called there.
                                runOnUiThread(object : Runnable {
                                    override fun run() {
                                        // SIZE_ORIGINAL asks Glide for the bitmap at its source
                                        // dimensions rather than scaled to a view.
                                        var target: SimpleTarget<Bitmap> =
                                            object : SimpleTarget<Bitmap>(
                                                Target.SIZE_ORIGINAL,
                                                Target.SIZE_ORIGINAL
                                            ) {
                                                override fun onResourceReady(
                                                    resource: Bitmap,
                                                    transition: Transition<in Bitmap>?
                                                ) {
                                                    MediaStore.Images.Media.insertImage(
                                                        contentResolver,
                                                        resource,
                                                        shareUrl!!.substring(
                                                            shareUrl!!.lastIndexOf("/") + 1,
                                                            shareUrl!!.length
                                                        ),
                                                        null
                                                    )
                                                    // The scan intent carries shareUrl parsed as a Uri,
                                                    // not the location that insertImage chose.
                                                    sendBroadcast(
                                                        Intent(
                                                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                            Uri.parse(shareUrl)
                                                        )
                                                    )
                                                    // Runs only after the bitmap arrives and the insert
                                                    // call returns.
                                                    toast("保存成功")
                                                }
                                            }
                                        //调起资源读取方法。
                                        Glide.with(this@InvitationActivity).asBitmap() //asBitmap()强制加载静态图
                                            .load(shareUrl)
                                            .into(target)
                                    }
                                })
                            }

                            override fun onPermissionDenied() {
                                // On denial nothing is saved; a dialog about enabling storage
                                // access is shown instead.
                                MPermissionUtils.showTipsDialog(this@InvitationActivity, "开启读写手机存储")
                            }
                        })
                }
            }
            R.id.iv_copy_right -> {
                // Copies whatever tv_link currently shows, independent of shareUrl.
                ToolUtils.copy(tv_link.text.toString(), this)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Runs after the framework handler so MPermissionUtils can dispatch the matching listener
        // callback.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
