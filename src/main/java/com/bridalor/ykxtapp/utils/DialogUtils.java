package com.bridalor.ykxtapp.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * Small notice dialogs.
 */
public class DialogUtils {

    /**
     * The renewal notice (e.g. a class the account may no longer study): a title and a message with
     * an ok and a cancel button, each left out when its text is empty; cancelable tells whether a
     * tap outside or Back closes it. The buttons close the dialog and report to the callback.
     */
    public static Dialog renewFeeDialog(Context context, String title, String content, String okText,
                                        String cancelText, boolean cancelable, final DialogCallback callback) {
        if (context == null) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(content).setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(okText)) {
            builder.setPositiveButton(okText, (dialog, which) -> {
                dialog.dismiss();
                if (callback != null) {
                    callback.ok();
                }
            });
        }
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, (dialog, which) -> {
                dialog.dismiss();
                if (callback != null) {
                    callback.cancel();
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
