/*
 * Extends the JPush SDK's JCommonService and adds or overrides nothing.
 */
package com.bridalor.ykxtapp;

import cn.jpush.android.service.JCommonService;

public class MyJPushCommonReceiver extends JCommonService {
}
