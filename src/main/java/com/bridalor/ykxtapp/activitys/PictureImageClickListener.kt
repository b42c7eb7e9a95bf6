/*
 * Handles taps on a picture cell. The "addIv" cell asks for camera and storage permissions and
 * then opens the photo dialog. A photo cell opens the activity's image viewer over every real
 * photo in the list.
 */
package com.bridalor.ykxtapp.activitys

import android.Manifest
import android.net.Uri
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.ToolUtils
import java.util.ArrayList

internal class PictureImageClickListener(private val adapter: PictureAdapter,
                                         private val model: String,
                                         private val holder: SmartViewHolder?,
                                         private val position: Int) : View.OnClickListener {
    override fun onClick(it: View) {
        if (model == "addIv") {
            ToolUtils.HideKeyboard(holder?.findViewById(R.id.imageViewItemIv))
            // Request code 13 is used here. If the permissions are denied, a tips dialog lists
            // them instead of opening the photo dialog.
            MPermissionUtils.requestPermissionsResult(adapter.activity, 13,
                    arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    object : MPermissionUtils.OnPermissionListener {
                        override fun onPermissionGranted() {
                            adapter.activity.showPhotoDialog()
                        }

                        override fun onPermissionDenied() {
                            MPermissionUtils.showTipsDialog(adapter.activity, "开启相机、获取手机信息、读写手机存储")
                        }
                    })
        } else {
            // Only the tapped position maps to a view, so the viewer has a source image only for
            // that cell.
            val mapping = SparseArray<ImageView>()
            val clickedImage = holder?.findViewById<View>(R.id.imageViewItemIv) as ImageView
            mapping.put(position, clickedImage)
            val imageList = ArrayList<Uri>()
            // Skipping "addIv" leaves only photo URIs. Their indexes match adapter positions as
            // long as the sentinel stays last.
            adapter.activity.pictureList!!.forEach {
                if (it != "addIv") {
                    imageList.add(Uri.parse(it))
                }
            }
            adapter.activity.iwHelper!!.show(clickedImage, mapping, imageList)
        }
    }
}
