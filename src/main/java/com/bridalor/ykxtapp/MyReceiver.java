/*
 * Handles JPush broadcasts by their action string, logging registration IDs, custom messages,
 * notifications, rich-push callbacks and connection changes, and routes the user when a
 * notification is tapped. On a tap, the EXTRA JSON's "data" field is parsed into a PushBean. If
 * the app process is alive and a user is logged in, types "1" and "2" bring MainActivity forward
 * and post an AlertLiveEvent, unless one of six listed activities is on top. Types "7" and "8"
 * stack a payment-success or order-detail screen over MainActivity. If the app is not alive,
 * LoadingActivity starts with the raw data JSON. Every exception thrown in onReceive is caught and
 * dropped.
 */
package com.bridalor.ykxtapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bridalor.ykxtapp.activitys.LoadingActivity;
import com.bridalor.ykxtapp.activitys.MainActivity;
import com.bridalor.ykxtapp.activitys.OrderDetailActivity;
import com.bridalor.ykxtapp.activitys.PaySuccessAgreementActivity;
import com.bridalor.ykxtapp.entity.PushBean;
import com.bridalor.ykxtapp.event.AlertLiveEvent;
import com.bridalor.ykxtapp.utils.AppManager;
import com.bridalor.ykxtapp.utils.CLog;
import com.bridalor.ykxtapp.utils.ToolUtils;
import com.google.gson.Gson;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The outer try ends the method with nothing started on any failure. Examples are null
        // extras, where bundle.keySet() in printBundle throws, an EXTRA value that is not a JSON
        // object, or a PushBean whose type is null.
        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs before the action is checked, so every broadcast has all its extras
            // walked and logged.
            CLog.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            // The literal comes first in each comparison, so a null action falls through to the
            // final else instead of throwing.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                CLog.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                try {
                    CLog.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                } catch (Exception e) {
                    // If reading or logging the message throws, this return skips
                    // processCustomMessage.
                    return;
                }
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                CLog.d(TAG, "[MyReceiver] 接收到推送下来的通知");

                // getInt returns 0 when the ID key is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                CLog.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                StringBuilder sb = new StringBuilder();
                // Bundle.getString returns null for values that are not Strings, so non-string
                // extras log as null here.
                for (String key : bundle.keySet()) {
                    CLog.d(TAG, "\nkey:" + key + ", value:" + bundle.getString(key));

                }

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                CLog.d(TAG, "[MyReceiver] 用户点击打开了通知");

                // Every alive-app path starts this intent, either alone or first in a stack.
                // CLEAR_TOP removes any activities above an existing MainActivity. NEW_TASK is
                // required because a receiver's context is not an Activity.
                Intent mainIntent = new Intent(context, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                Intent toIntent = null;
                // Parsing happens before the alive check, so a malformed EXTRA also stops the
                // LoadingActivity path.
                JSONObject extraStr = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));

                // This chooses between routing straight to screens and handing the payload to
                // LoadingActivity.
                if (ToolUtils.isAppAlive(context, BuildConfig.APPLICATION_ID)) {
                    if (extraStr.has("data")) {
                        String json = extraStr.getString("data");

                        if (json != null && !json.isEmpty()) {
                            Gson gson = new Gson();
                            // The type is compared as a string, so a missing type makes equals
                            // throw and the outer catch ends the method.
                            PushBean pushBean = gson.fromJson(json, PushBean.class);
                            // With no logged-in user, toIntent stays null and only MainActivity is
                            // shown at the fallback start.
                            if (App.Companion.getInstance().getUser() != null) {
                                //type 1、2直播提醒 7支付成功 8订单详情
                                if (pushBean.getType().equals("1")) {
                                    // getLocalClassName gives the class name relative to the app
                                    // package, hence the "activitys." prefix. If the top activity
                                    // is any of these six, nothing starts and no event is posted.
                                    if (!AppManager.getInstance().getTopActivity().getLocalClassName().equals("activitys.LiveActivity")
                                            && !AppManager.getInstance().getTopActivity().getLocalClassName().equals("activitys.ClassRoomActivity")
                                            && !AppManager.getInstance().getTopActivity().getLocalClassName().equals("activitys.RePlayActivity")
                                            && !AppManager.getInstance().getTopActivity().getLocalClassName().equals("activitys.RePlayLocalActivity")
                                            && !AppManager.getInstance().getTopActivity().getLocalClassName().equals("activitys.RePlayRecordingActivity")
                                            && !AppManager.getInstance().getTopActivity().getLocalClassName().equals("activitys.RePlayLocalRecordingActivity")
                                    ) {
                                        context.startActivity(mainIntent);

                                        // The event carries pushBean's getLesperiodId and getSkuId
                                        // values, plus false for type "1" and true for type "2".
                                        // It is posted after MainActivity is started.
                                        EventBus.getDefault().post(new AlertLiveEvent(pushBean.getLesperiodId(), pushBean.getSkuId(), false));
                                    }

                                    // This return skips the fallback start below, which would
                                    // otherwise launch MainActivity a second time.
                                    return;
                                } else if (pushBean.getType().equals("2")) {
                                    if (!AppManager.getInstance().getTopActivity().getLocalClassName().equals("activitys.LiveActivity")
                                            && !AppManager.getInstance().getTopActivity().getLocalClassName().equals("activitys.ClassRoomActivity")
                                            && !AppManager.getInstance().getTopActivity().getLocalClassName().equals("activitys.RePlayActivity")
                                            && !AppManager.getInstance().getTopActivity().getLocalClassName().equals("activitys.RePlayLocalActivity")
                                            && !AppManager.getInstance().getTopActivity().getLocalClassName().equals("activitys.RePlayRecordingActivity")
                                            && !AppManager.getInstance().getTopActivity().getLocalClassName().equals("activitys.RePlayLocalRecordingActivity")
                                    ) {
                                        context.startActivity(mainIntent);

                                        EventBus.getDefault().post(new AlertLiveEvent(pushBean.getLesperiodId(), pushBean.getSkuId(), true));
                                    }

                                    return;
                                } else if (pushBean.getType().equals("7")) {
                                    toIntent = new Intent(context, PaySuccessAgreementActivity.class);
                                    toIntent.putExtra("orderId", pushBean.getOrderId());
                                    toIntent.putExtra("spuType", pushBean.getSpuType());
                                    // fromType "1" goes to PaySuccessAgreementActivity along with
                                    // the order ID and spuType.
                                    toIntent.putExtra("fromType", "1");
                                    toIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                } else if (pushBean.getType().equals("8")) {
                                    toIntent = new Intent(context, OrderDetailActivity.class);
                                    toIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    toIntent.putExtra("orderId", pushBean.getOrderId());
                                }
                            }
                        }
                    }

                    if (toIntent != null) {
                        // startActivities builds a back stack in array order, so toIntent ends on
                        // top with MainActivity beneath it. For example, type "8" yields
                        // [MainActivity, OrderDetailActivity], and pressing back returns to
                        // MainActivity.
                        Intent[] intents = {mainIntent, toIntent};
                        context.startActivities(intents);
                    } else {
                        // This covers an unknown type, a missing or empty data field, and no
                        // logged-in user.
                        context.startActivity(mainIntent);
                    }
                } else {
                    // When the process is not alive, routing is left to LoadingActivity, which
                    // gets only the data JSON.
                    Intent loadingIntent = new Intent(context, LoadingActivity.class);

                    if (extraStr.has("data")) {
                        String json = extraStr.getString("data");

                        if (json != null && !json.isEmpty()) {
                            // The data field (the PushBean's JSON) goes on, as LoadingActivity
                            // reads it.
                            loadingIntent.putExtra("alertBean", json);
                        }
                    }

                    loadingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(loadingIntent);
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                CLog.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // The extra defaults to false when it is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                CLog.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                CLog.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // printBundle returns one "\nkey:..., value:..." line per extra. The ID and connection
        // keys are read with typed getters, EXTRA is expanded into one line per JSON key, and
        // other keys use Bundle.get.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // A missing or empty EXTRA is logged and skipped, so it adds no line.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    CLog.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        // For example, an EXTRA of {"data":"x"} appends
                        // "\nkey:cn.jpush.android.EXTRA, value: [data - x]".
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A parse error is only logged, so the remaining keys still print.
                    CLog.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {

    }

}
