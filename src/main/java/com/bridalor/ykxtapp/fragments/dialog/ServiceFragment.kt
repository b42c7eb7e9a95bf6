/*
 * Shows a service dialog with a QR code image that is saved to the gallery when long-pressed. The
 * long press first asks for storage read and write permissions through MPermissionUtils. Once they
 * are granted, it copies the ImageView's current drawing into a bitmap on the UI thread and passes
 * it to ToolUtils.saveImageToGallery; if they are denied, it shows a tips dialog instead. The
 * close icon dismisses the dialog unless ButtonUtils reports the tap as a fast repeat.
 */
package com.bridalor.ykxtapp.fragments.dialog

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.ToolUtils

class ServiceFragment : BaseDialogFragment(), View.OnClickListener {
    override fun getContentView(): Int {
        return R.layout.dialog_service
    }

    fun newInstance(): ServiceFragment {
        val coursePopFragment = ServiceFragment()
        val bundle = Bundle()
        coursePopFragment.arguments = bundle
        return coursePopFragment
    }

    override fun initView() {

    }

    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.closeIv).setOnClickListener(this)

        // 长按二维码保存到相册
        requireView().findViewById<ImageView>(R.id.ivQrCode).setOnLongClickListener(object : View.OnLongClickListener{
            override fun onLongClick(v: View?): Boolean {
                // The request code and permission array are handed to MPermissionUtils, which
                // reports back through the listener below rather than returning a result here.
                MPermissionUtils.requestPermissionsResult(
                    this@ServiceFragment,
                    21,
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), object : MPermissionUtils.OnPermissionListener {
                        override fun onPermissionGranted() {
                            activity!!.runOnUiThread(object :Runnable {
                                override fun run() {
                                    val view = requireView().findViewById<ImageView>(R.id.ivQrCode)
                                    val newBitmap = copyByCanvas2(view)
                                    ToolUtils.saveImageToGallery(newBitmap,activity!!)
                                }
                            })
                        }
                        override fun onPermissionDenied() {
                            MPermissionUtils.showTipsDialog(
                                activity!!,
                                "获取手机信息、读写手机存储"
                            )
                        }

                    })
                // Returning true consumes the long press, so no ordinary click is delivered
                // afterwards.
                return true
            }

        })
    }

    override fun initData() {

    }

    override fun onClick(v: View?) {
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        when(v?.id) {
            R.id.closeIv -> {
                dismiss()
            }
        }
    }

    /**
     * Renders the view as it is currently drawn into a new ARGB_8888 bitmap of its measured size;
     * the view must already be measured, because createBitmap rejects a zero width or height.
     */
    fun copyByCanvas2(view:View):Bitmap{
        var bp=Bitmap.createBitmap(view.measuredWidth,view.measuredHeight,Bitmap.Config.ARGB_8888 )
        val canvas = Canvas(bp)
        view.draw(canvas)
        canvas.save()
        return bp
    }
}
