package com.bridalor.ykxtapp.views.loadingview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.bridalor.ykxtapp.R;

/**
 * The small waiting dialog the screens show while a request runs: a spinner with "加载中...".
 * cancelable says whether the back key and a tap outside close it (the one-argument form: yes).
 */
public class CustomWaitDialog extends Dialog {

    public CustomWaitDialog(Context context) {
        this(context, true);
    }

    public CustomWaitDialog(Context context, boolean cancelable) {
        super(context, R.style.CustomWaitDialog);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_wait_dialog);
    }
}
