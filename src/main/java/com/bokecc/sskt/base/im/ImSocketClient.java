/*
 * Keeps one socket connection to an IM server and lets a subclass supply the event handlers. login
 * and loginWithGroup first tear down any earlier connection with release and store the user
 * details. They then ask GetImUrlRequest for a master address and an optional backup; the reply
 * fills serverUrls, and connectSocket opens the first entry. bindSocketListeners counts connect
 * and reconnect errors. When the socket gives up reconnecting, it switches between master and
 * backup, and it stops after four switches. Subclasses add their own events in bindInteractEvent
 * and send through the shared socket with emit or emitWithAck.
 */
package com.bokecc.sskt.base.im;

import com.bokecc.common.utils.Tools;
import com.bokecc.socket.client.Ack;
import com.bokecc.socket.client.IO;
import com.bokecc.socket.client.Socket;
import com.bokecc.socket.emitter.Emitter;
import com.bokecc.sskt.base.im.request.AckCallback;
import com.bokecc.sskt.base.im.request.GetImUrlRequest;
import com.bokecc.sskt.base.im.request.ResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ImSocketClient {

    /**
     * ws链接设备类型
     */
    enum ClientType {
        /**
         * Only ANDROID is used, as the clientType query parameter that buildUrl appends.
         */
        ANDROID("ANDROID"),
        IOS("IOS"),
        WEB("WEB");

        public final String value;

        ClientType(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    /**
     * Notified by connectSocket right after connect() is called on a new socket, not on the
     * socket's connect event.
     */
    private ConnectListener connectListener;


    /**
     * 连接错误次数
     */
    private int connectErrorCount = 0;
    /**
     * Counts reconnecting events on the current socket. When reconnection fails, it and
     * connectErrorCount are compared against reconnectionAttempts, and both are reset by
     * connectSocket and by the first connect event.
     */
    private int reconnectCount = 0;
    /**
     * The same value, 5, sets the library's retry limit in connectSocket and the count that
     * triggers a server switch in the reconnect_failed handler.
     */
    private final int reconnectionAttempts = 5;
    protected Socket socket;

    /**
     * 当前连接的liveId
     */
    private String liveId = "";
    /**
     * 当前连接的token
     */
    private String token = "";

    /**
     * 当前连接的userId
     */
    private String userId = "";

    /**
     * 当前连接的用户名
     */
    private String userName = "";

    /**
     * 私聊组id
     */
    private String groupId;

    /**
     * 组消息的 事件名前缀
     */
    protected String eventPrefix = "CCImEvent";
    /**
     * 组消息的 帐号名
     */
    protected String appName = "actionsky";

    /**
     * 组消息的 requestTypes
     */
    protected JSONArray messageTypes = null;

    public void setLiveId(String liveId){
        this.liveId = liveId;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private List<String> serverUrls = new ArrayList<String>();

    public void setConnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    /**
     * 登录IM聊天
     *
     * @param token
     * @param userId
     * @param liveId
     * @param userName
     * @param callback
     */

    public void login(String token, String userId, String liveId, String userName, ResultCallback callback) {
        // A null token or userId makes login return without calling the callback and leaves the
        // current connection untouched.
        if (token == null || userId == null) {
            return;
        }
        // release has to run first: it clears serverUrls and drops the old socket, so the fetched
        // addresses start again at index 0.
        this.release();
        this.liveId = liveId;
        this.token = token;
        this.userId = userId;
        this.userName = userName;


        // The HTTP request starts inside the GetImUrlRequest constructor, and its reply arrives
        // here as JSON text.
        new GetImUrlRequest(token, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                handleImUrl((String) data);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code,msg);
            }

            public void handleImUrl(String data) {
                try {
                    //解析数据
                    JSONObject json = new JSONObject(data);
                    if(json.has("master")){
                        serverUrls.add("https://"+json.getString("master"));
                    }
                    if(json.has("backup")){
                        serverUrls.add("https://"+json.getString("backup"));
                    }

                    // If the reply has neither master nor backup, serverUrls is empty, get(0)
                    // throws, and the catch turns that into onFailure(-1, ...).
                    serverIndex = 0;
                    String serverUrl = buildUrl(serverUrls.get(serverIndex), userId, token, userName);

                    connectSocket(serverUrl);
                    // Success is reported as soon as connectSocket returns, without waiting for
                    // the socket's connect event. Later connection problems reach the subclass
                    // hooks instead of this callback.
                    callback.onSuccess(true);
                } catch (Exception e) {
                    // Parse and connect errors are reported through callback.onFailure.
                    callback.onFailure(-1, e.getMessage());
                }
            }
        });

    }

    /**
     * 登录IM聊天 组消息
     *
     * @param token
     * @param userId
     * @param liveId
     * @param userName
     * @param appName
     * @param eventPrefix
     * @param messageTypes
     * @param callback
     */

    public void loginWithGroup(String token, String userId, String liveId, String userName, String appName, String eventPrefix, JSONArray messageTypes, ResultCallback callback) {
        if (token == null || userId == null) {
            return;
        }

        // release sets messageTypes to null, so the group settings below must be assigned after
        // it.
        this.release();
        this.liveId = liveId;
        this.token = token;
        this.userId = userId;
        this.userName = userName;
        this.appName = appName;
        this.eventPrefix = eventPrefix;
        this.messageTypes = messageTypes;


        new GetImUrlRequest(token, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                handleImUrl((String) data);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code,msg);
            }

            public void handleImUrl(String data) {
                try {
                    //解析数据
                    JSONObject json = new JSONObject(data);
                    if(json.has("master")){
                        serverUrls.add("https://"+json.getString("master"));
                    }
                    if(json.has("backup")){
                        serverUrls.add("https://"+json.getString("backup"));
                    }

                    // Without a groupId in the reply, the field keeps its earlier value, because
                    // release does not clear it, and that value is what onSuccess receives.
                    if(json.has("groupId")){
                        groupId = json.optString("groupId");
                    }

                    serverIndex = 0;
                    String serverUrl = buildUrl(serverUrls.get(serverIndex), userId, token, userName);

                    connectSocket(serverUrl);
                    callback.onSuccess(groupId);
                } catch (Exception e) {
                    callback.onFailure(-1, e.getMessage());
                }
            }
        });

    }




    /**
     * Only the user name is URL-encoded; userId and token go in as given. For example, userName "a
     * b" becomes userName=a+b, and a null name yields the text userName=null. Every call site
     * passes the user name as the fourth argument.
     */
    private String buildUrl(String wsAddress, String userId, String token, String imUserId) {
        String link = wsAddress + "/?" + "userId=" + userId + "&" + "token=" + token + "&" + "userName=" + encodeParam(imUserId)+"&"+"clientVersion=0.1.4"+"&"+"clientType="+ ClientType.ANDROID.value;
        return link;
    }

    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    protected void connectSocket(String url) {
        try {

            IO.Options opts = new IO.Options();
            // Each call gets a new connection rather than a shared one, and only the websocket
            // transport is used. The library retries up to 5 times, with delays growing from 1 to
            // 10 seconds.
            opts.forceNew = true;
            opts.reconnection = true;
            opts.reconnectionAttempts = reconnectionAttempts;
            opts.reconnectionDelay = 1000;
            opts.reconnectionDelayMax = 10000;
            opts.transports = new String[]{"websocket"};

            socket= IO.socket(url,opts);
            socket.connect();
            // Listeners, including the subclass's from bindInteractEvent, are bound to the socket
            // created here, so every failover reconnect binds them again on its new socket.
            this.bindSocketListeners();
            // Resetting both counters here gives each new server attempt a fresh allowance of five
            // errors before the next switch.
            connectErrorCount = 0;
            reconnectCount = 0;
            if(connectListener!=null){
                connectListener.onSuccess();
            }


        } catch (URISyntaxException e) {
            e.printStackTrace();
            // A malformed URL is rethrown unchecked. From login it surfaces as onFailure(-1, ...),
            // while in the reconnect_failed handler it is caught and printed.
            throw new RuntimeException(e);
        }
    }

    private void bindSocketListeners() {
        // Bound with once, so only the first connect on this socket resets the counters and calls
        // onConnet; later connects on the same socket are not seen here.
        socket.once("connect", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                //重置重连次数
                ImSocketClient.this.reconnectCount = 0;
                ImSocketClient.this.connectErrorCount = 0;
                ImSocketClient.this.onConnet();

            }
        });

        socket.on("disconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
            }
        });

        socket.on("connect_timeout", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                ImSocketClient.this.onConnectTimeout();
            }
        });

        socket.on("connect_error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                ImSocketClient.this.onConnectError();
                // connectErrorCount reaching 5 is one of the two conditions that trigger a server
                // switch in reconnect_failed.
                ImSocketClient.this.connectErrorCount++;
            }
        });

        socket.on("reconnecting", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                ImSocketClient.this.onReconnecting();
                ImSocketClient.this.reconnectCount++;
            }
        });
        socket.on("reconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                ImSocketClient.this.onReconnect();
            }
        });
        socket.on("reconnect_error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                ImSocketClient.this.onReConnectError();
            }
        });
        socket.on("reconnect_failed", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                try {
                    // If neither counter has reached 5, this event does nothing.
                    if ((reconnectCount >= reconnectionAttempts) || connectErrorCount>=reconnectionAttempts) {//重连次数达到
                        reconnectCount = 0;
                        failoverCount++;
                        //在主备服务器之间切换
                        if (serverIndex == 0 && serverUrls.size() > 1) {
                            // With only a master address the index stays 0, so failover keeps
                            // retrying the same server; with both addresses it alternates 0, 1, 0,
                            // 1.
                            serverIndex = 1;
                        } else if (serverIndex == 1) {
                            serverIndex = 0;
                        }
                        String url = buildUrl(serverUrls.get(serverIndex), userId, token,userName);
                        connectSocket(url);
                    }
                    // With master and backup the sequence runs master, backup, master, backup,
                    // master. The socket opened by the fourth switch is released at once, the
                    // subclass gets onDisconnect, and the count restarts at 0. release itself
                    // leaves failoverCount unchanged.
                    if(failoverCount>=4){
                        //停止连接并去除所有监听
                        release();
                        ImSocketClient.this.onDisconnect();
                        failoverCount = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        //自定义的ws消息，继承类需实现此方法
        bindInteractEvent();

    }


    /**
     * Called at the end of each bindSocketListeners run, so subclass events are registered on
     * every new socket.
     */
    protected abstract void bindInteractEvent();

    /**
     * Called only on the first connect event of each socket.
     */
    protected abstract void onConnet();

    /**
     * Called after the fourth server switch, once release has dropped the socket.
     */
    protected abstract void onDisconnect();

    protected void onConnectTimeout() {

    }


    protected void onConnectError() {
    }

    protected abstract void onReconnecting();

    protected abstract void onReconnect();

    protected void onReConnectError() {

    }

    /**
     * Index into serverUrls of the server in use; login sets it to 0 and the reconnect_failed
     * handler flips it.
     */
    private int serverIndex = 0;
    /**
     * Counts server switches; reaching 4 stops reconnecting.
     */
    private int failoverCount = 0;

    protected void emitWithAck(String eventType, AckCallback callback, Object... data) {
        try {

            // If the socket is missing or not connected, nothing is sent and the callback is never
            // called.
            if (socket!=null && socket.connected()) {
                socket.emit(eventType, data, new Ack() {
                    @Override
                    public void call(Object... args) {
                        if (callback != null) {
                            try {
                                // The first ack argument must be JSON text. A "success" key passes
                                // its boolean, a missing key passes false, and unparsable text is
                                // only printed, with no callback.
                                JSONObject jsonObject = new JSONObject((String) args[0]);
                                if(jsonObject.has("success")){
                                    boolean result = jsonObject.getBoolean("success");
                                    callback.onResult(result);
                                }else{
                                    callback.onResult(false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else {
                Tools.logw("--socket--", "im pusher offline please wait...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void emit(String eventType, Object... data) {
        try {
            Tools.log("--socket--", "emit  massage");
            if (socket!=null) {
                // Unlike emitWithAck, the event is handed to the socket even when it is not
                // connected; only a warning is logged.
                socket.emit(eventType, data);
                if(!socket.connected()){
                    Tools.logw("--socket--", "massage try to save im pusher offline please wait...");
                }
            } else {
                Tools.logw("--socket--", "im pusher is null...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release(){
        try{

            // release empties serverUrls, disconnects, unbinds and nulls the socket, and clears
            // reconnectCount and messageTypes. serverIndex, failoverCount, connectErrorCount and
            // groupId keep their values.
            serverUrls.clear();
            //删除所有监听
            if(socket!=null){
                socket.disconnect();
            }
            if(socket!=null){
                socket.off();
            }
            socket = null;
            reconnectCount = 0;
            messageTypes = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Implemented by callers that want notice each time connectSocket creates a socket.
     */
    public interface ConnectListener{
        void onSuccess();
    }
}
