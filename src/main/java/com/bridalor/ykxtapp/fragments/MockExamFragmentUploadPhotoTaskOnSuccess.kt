/*
 * Runs after a photo upload succeeds. It closes the fragment's progress dialog and builds a
 * presigned public URL for the uploaded file's object key. Then, on the UI thread, it adds that
 * URL to the fragment's picture list, refreshes the picture adapter and hides the camera icons. It
 * caps the list at three pictures and shows or hides the add icons by count, and it finally sets
 * the exam status from whether any answer text or picture remains.
 */
package com.bridalor.ykxtapp.fragments

import android.view.View
import android.widget.EditText
import android.widget.ImageView

import com.bridalor.ykxtapp.R

internal class MockExamFragmentUploadPhotoTaskOnSuccess(private val task:MockExamFragmentUploadPhotoTask): Runnable {
    override fun run() {
        task.uploadPhoto.fragment.customeDialog?.dismiss()
        // Keeps only the file name after the last slash, e.g. "/sdcard/a/b.jpg" gives index 10 and
        // "b.jpg"; a path with no slash gives index 0 and the whole path.
        val i = task.uploadPhoto.filePath.lastIndexOf("/") + 1
        val s2 = task.uploadPhoto.filePath.substring(i)
        // The object key is that file name under the android/mockExam/ prefix, so it must match
        // the key the upload used.
        val electPhoto = task.oss.presignPublicObjectURL(task.uploadPhoto.bucketName, "android/mockExam/".plus(s2))
        // View changes must run on the UI thread, and the fragment's activity and view must both
        // be non-null by then.
        task.uploadPhoto.fragment.activity!!.runOnUiThread(
            object : Runnable {
                override fun run() {
                    task.uploadPhoto.fragment.view!!.findViewById<ImageView>(R.id.cameraIv)
                        .visibility = View.GONE
                    task.uploadPhoto.fragment.view!!
                        .findViewById<ImageView>(R.id.cameraBottomIv).visibility = View.GONE
                    // At three or more pictures the new URL is dropped; otherwise it is added and
                    // the add icons hide once the count reaches three, e.g. two pictures become
                    // three and both add icons go.
                    if (task.uploadPhoto.fragment.pictureList.size >= 3) {
                        task.uploadPhoto.fragment.view!!.findViewById<ImageView>(R.id.addIv)
                            .visibility = View.GONE
                        task.uploadPhoto.fragment.view!!
                            .findViewById<ImageView>(R.id.addBottomIv).visibility = View.GONE

                    } else {
                        task.uploadPhoto.fragment.pictureList.add(electPhoto)
                        if (task.uploadPhoto.fragment.pictureList.size == 3) {
                            task.uploadPhoto.fragment.view!!
                                .findViewById<ImageView>(R.id.addIv).visibility = View.GONE
                            task.uploadPhoto.fragment.view!!
                                .findViewById<ImageView>(R.id.addBottomIv).visibility = View.GONE
                        } else {
                            task.uploadPhoto.fragment.view!!
                                .findViewById<ImageView>(R.id.addIv).visibility = View.VISIBLE
                            task.uploadPhoto.fragment.view!!
                                .findViewById<ImageView>(R.id.addBottomIv).visibility = View.VISIBLE
                        }


                    }
                    task.uploadPhoto.fragment.pictureAdapter?.refresh(task.uploadPhoto.fragment.pictureList)


                    // Status becomes "3" only when both the answer text and the picture list are
                    // empty, otherwise "1"; the delete handler in MockExamPictureAdapter applies
                    // the same rule.
                    if (task.uploadPhoto.fragment.view!!.findViewById<EditText>(R.id.answerEt).text.toString().isEmpty() && task.uploadPhoto.fragment.pictureList.isEmpty()){
                        task.uploadPhoto.fragment.exam.status="3"
                    }else{
                        task.uploadPhoto.fragment.exam.status="1"
                    }
                }
            }
        )
    }
}
