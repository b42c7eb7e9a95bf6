// Stand-in for the JPush SDK's JCommonService (cn.jpush.android.service), which is not served: the
// service an app extends so that JPush keeps its connection; here it does nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
