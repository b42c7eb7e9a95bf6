package com.bridalor.ykxtapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridalor.ykxtapp.event.NetEvent;
import com.bridalor.ykxtapp.utils.NetUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络状态变化的接收器: MainActivity registers it for the Wi-Fi and connectivity actions; each
 * change posts the current state (NetUtil: 1 Wi-Fi, 0 mobile data, -1 none) as a NetEvent.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new NetEvent(NetUtil.getNetWorkState(context)));
    }
}
