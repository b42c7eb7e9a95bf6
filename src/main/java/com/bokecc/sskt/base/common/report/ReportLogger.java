/*
 * Builds key-value maps that describe classroom events and hands them to the shared
 * CCClassLogManager; one method instead sends business parameters to CCCrashManager. setBaseInfo
 * is the only method here that calls init on the log manager and registers the session-wide
 * fields; each other method only calls log with an event name, a status code, a cost time, a
 * fourth argument and its map. Request/response events nest their inputs under requestmsg and
 * their outcome under responsemsg. Publish and pull reports pick their event name from a numeric
 * platform code passed in, while the others use one fixed event constant.
 */
package com.bokecc.sskt.base.common.report;

import com.bokecc.common.crash.CCCrashManager;
import com.bokecc.common.log.CCClassLogManager;
import com.bokecc.stream.bean.CCStream;
import com.bokecc.stream.bean.CCStreamQuality;

import java.util.HashMap;
import java.util.Map;

/**
 * DESC：上报日志工具类
 */
public class ReportLogger {

    /**
     * These are the status values passed as the second argument to log. Success and failure events
     * that share one event name are told apart only by 200 versus 400.
     */
    public static final int SUCCESS_CODE = 200;//反馈给上报的成功code统一为200
    public static final int FAILURE_CODE = 400;//反馈给上报的失败code统一为400
    /**
     * FAILURE_CODE_ALT and SUCCESS_CODE_ALT hold the same numbers as FAILURE_CODE and
     * SUCCESS_CODE, so any code that compares statuses numerically cannot tell them apart.
     */
    public static final int FAILURE_CODE_ALT = 400;
    public static final int FAILURE_CODE_402 = 402;
    public static final int SUCCESS_CODE_ALT = 200;

    public static final int CODE_201 = 201;
    public static final int CODE_401 = 401;

    // 业务id
    private static final String BUSINESS_ID = "3001";

    /**
     * The private event names can only be reached through the report methods below. The three
     * public ones are also visible to other classes.
     */
    private static final String EVENT_JOIN = "join";//join 请求日志上报
    private static final String EVENT_START_LIVE = "startLive";//startLive 请求日志上报
    public static final String EVENT_UPDATE_MIC_RESULT = "updateMicResult";//updateMicResult
    private static final String EVENT_PUSHER = "pusher";//pusher
    private static final String EVENT_IM_PUSHER = "im-pusher";//im-pusher
    private static final String EVENT_STREAM_CON_JOIN = "streamConJoin";//streamConJoin
    private static final String EVENT_STREAM_JOIN_CHANNEL = "streamJoinChannel";//streamJoinChannel
    private static final String EVENT_STREAM_JOIN_CHANNEL_FAIL = "streamJoinChannelFail";//streamJoinChannelFail
    private static final String EVENT_ZEGO_PUBLISH = "zegoPublish";//zegoPublish
    private static final String EVENT_AGORA_PUBLISH = "agoraPublish";//agoraPublish
    private static final String EVENT_ALTAS_PUBLISH = "altasPublish";//altasPublish
    private static final String EVENT_TRTC_PUBLISH = "trtcPublish";
    private static final String EVENT_ZEGO_PULL = "zegopull";//zegopull
    private static final String EVENT_AGORA_PULL = "agoraPull";//agoraPull
    private static final String EVENT_ALTAS_PULL = "altasPull";//altasPull
    private static final String EVENT_TRTC_PULL = "trtcPull";
    private static final String EVENT_USER_JOINED = "onUserJoined";//onUserJoined
    private static final String EVENT_USER_OFFLINE = "onUserOffline";//onUserOffline
    private static final String EVENT_SERVER_DISCONNECTED = "serverDisconnected";//serverDisconnected 断网
    public static final String EVENT_TEACHER_SWITCH_PLATFORM = "teacherSwitchPlatform";//teacherSwitchPlatform  老师手动切换推流 sdk
    public static final String EVENT_STUDENT_SWITCH_PLATFORM = "studentSwitchPlatform";//studentSwitchPlatform  学生接流 sdk手动更改和被动更改

    // heartBeat
    private static final String EVENT_HEART_BEAT = "heartBeat";

    /**
     * 日志记录
     */
    public static void reportHeartBeat(long num, String liveStartTime, boolean isPublish, CCStreamQuality qualityVo) {
        // The whole body is wrapped in try/catch, so an exception from the quality getters or the
        // log manager is printed instead of reaching the caller. No other report method has this
        // guard.
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("num", num);
            map.put("liveStartTime", liveStartTime);
            // With no quality sample, only num and liveStartTime are sent, and even the class flag
            // is left out. Every other event in this class always carries that flag.
            if (qualityVo != null) {
                // isPublish chooses the upstream figures (packet loss rate, tx quality) for a
                // publisher and the downstream figures (down loss rate, rx quality) for a
                // subscriber.
                map.put("lostRate", isPublish ? qualityVo.getPktLostRate() : qualityVo.getDownLostRate());
                map.put("delayRate", qualityVo.getRtt());
                map.put("delayRate", isPublish ? qualityVo.getTxQuality() : qualityVo.getRxQuality());
                map.put("akbps", qualityVo.getAkbps());
                map.put("vkbps", qualityVo.getVkbps());
                map.put("fps", qualityVo.getFps());
                map.put("afps", qualityVo.getAkbps());
                map.put("flag", "class");
            }
            // Logged with SUCCESS_CODE, cost time 0 and a fourth argument of 3, whereas every
            // other log call here passes 4.
            CCClassLogManager.getInstance().log(ReportLogger.EVENT_HEART_BEAT, ReportLogger.SUCCESS_CODE,
                    0, 3, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialises the log manager with BUSINESS_ID, then registers fields that belong to the
     * manager rather than to any single event. mOtherpara is stored under the key cdn and
     * mServicePlatform under serviceplatform.
     */
    public static void setBaseInfo(String appId, String role, String roomId, String userId, String userName, int mServicePlatform, String mOtherpara) {
        CCClassLogManager.getInstance().init(BUSINESS_ID, "6.9.3");
        Map<String, Object> paraInfo = new HashMap<>();
        paraInfo.put("appid", appId);
        paraInfo.put("role", role);
        paraInfo.put("roomid", roomId);
        paraInfo.put("userid", userId);
        paraInfo.put("username", userName);
        paraInfo.put("serviceplatform", mServicePlatform);
        paraInfo.put("cdn", mOtherpara);
        paraInfo.put("flag", "class");
        CCClassLogManager.getInstance().setBaseInfo(paraInfo);
    }


    /**
     * 记录变量
     */
    public static void reportCrashParams(String roomId, String appId, String role, String userId,
                                         String userName, int serviceplatform, String cdn) {
        // Sends much the same fields as setBaseInfo but with different key spelling (roomId here,
        // roomid there), adds a business key, and always sets code to SUCCESS_CODE. reportExecute
        // is called straight after the parameters are set.
        Map<Object, Object> params = new HashMap<>();
        params.put("business", BUSINESS_ID);
        params.put("roomId", roomId);
        params.put("role", role);
        params.put("userid", userId);
        params.put("username", userName);
        params.put("serviceplatform", serviceplatform);
        params.put("appid", appId);
        params.put("cdn", cdn);
        params.put("code", ReportLogger.SUCCESS_CODE);
        CCCrashManager.getInstance().setBusinessParams(params);
        CCCrashManager.getInstance().reportExecute();
    }

    /**
     * join请求
     *
     * @param appId
     * @param sessionid
     */
    public static void reportJoinRequest(String appId, String sessionid, long costTime) {
        // Only requestmsg is filled here. The outcome is logged separately by reportJoinResponse
        // under the same join event name, with the status telling the two apart.
        Map<String, Object> paraInfo = new HashMap<>();

        Map<String, Object> requestP = new HashMap<>();
        requestP.put("appId", appId);
        requestP.put("sessionid", sessionid);
        paraInfo.put("requestmsg", requestP);
        paraInfo.put("flag", "class");
        CCClassLogManager.getInstance().log(ReportLogger.EVENT_JOIN, ReportLogger.SUCCESS_CODE,
                costTime, 4, paraInfo);
    }

    /**
     * join响应
     *
     * @param code costTime ms
     * @param msg
     */
    public static void reportJoinResponse(String appId, String sessionId, int code, String msg, long costTime) {
        // The status passed to log is fixed at FAILURE_CODE whatever code is passed in, and the
        // caller's code travels only inside responsemsg. For example, code 500 is logged as status
        // 400 with responsemsg.code 500.
        Map<String, Object> paraInfo = new HashMap<>();

        Map<String, Object> requestP = new HashMap<>();
        requestP.put("appId", appId);
        requestP.put("sessionid", sessionId);
        paraInfo.put("requestmsg", requestP);
        Map<String, Object> responseP = new HashMap<>();
        responseP.put("errorMsg", msg);
        responseP.put("code", code);
        paraInfo.put("responsemsg", responseP);
        paraInfo.put("flag", "class");
        CCClassLogManager.getInstance().log(ReportLogger.EVENT_JOIN, ReportLogger.FAILURE_CODE,
                costTime, 4, paraInfo);
    }

    /**
     * startLive请求
     *
     * @param roomid
     * @param userId
     */
    public static void reportStartLiveRequest(String roomid, String userId, int subscribe, long costTime) {
        // The subscribe argument is sent under the key isRecord inside requestmsg.
        Map<String, Object> paraInfo = new HashMap<>();

        Map<String, Object> requestP = new HashMap<>();
        requestP.put("roomid", roomid);
        requestP.put("userid", userId);
        requestP.put("isRecord", subscribe);
        paraInfo.put("requestmsg", requestP);
        paraInfo.put("flag", "class");
        CCClassLogManager.getInstance().log(ReportLogger.EVENT_START_LIVE, ReportLogger.SUCCESS_CODE,
                costTime, 4, paraInfo);
    }

    /**
     * startliveResponse请求 响应
     *
     * @param roomid
     * @param userId
     * @param subscribe
     * @param code
     * @param msg
     * @param costTime
     */
    public static void reportStartLiveResponse(String roomid, String userId, int subscribe, int code, String msg, long costTime) {
        // As in reportJoinResponse, the status is fixed at FAILURE_CODE, and the real code and
        // message are nested under responsemsg beside a copy of the request fields.
        Map<String, Object> paraInfo = new HashMap<>();

        Map<String, Object> requestP = new HashMap<>();
        requestP.put("roomid", roomid);
        requestP.put("userid", userId);
        requestP.put("isRecord", subscribe);
        paraInfo.put("requestmsg", requestP);
        Map<String, Object> responseP = new HashMap<>();
        responseP.put("errorMsg", msg);
        responseP.put("code", code);
        paraInfo.put("responsemsg", responseP);
        paraInfo.put("flag", "class");
        CCClassLogManager.getInstance().log(ReportLogger.EVENT_START_LIVE, ReportLogger.FAILURE_CODE,
                costTime, 4, paraInfo);
    }

    /**
     * updateMicResult
     *
     * @param roomid
     * @param userId
     */
    public static void reportUpdateMicResult(String roomid, String userId, int isPublish, int responseCode, String responseMsg, long costTime) {
        // Unlike the join and startLive responses, the caller's responseCode becomes the log
        // status itself and is also nested in responsemsg. A code of 200 is therefore logged as a
        // success.
        Map<String, Object> paraInfo = new HashMap<>();

        Map<String, Object> requestP = new HashMap<>();
        requestP.put("roomid", roomid);
        requestP.put("userid", userId);
        requestP.put("streamid", isPublish);
        paraInfo.put("requestmsg", requestP);
        Map<String, Object> responseP = new HashMap<>();
        responseP.put("errorMsg", responseMsg);
        responseP.put("code", responseCode);
        paraInfo.put("responsemsg", responseP);
        paraInfo.put("flag", "class");
        CCClassLogManager.getInstance().log(ReportLogger.EVENT_UPDATE_MIC_RESULT, responseCode,
                costTime, 4, paraInfo);
    }

    /**
     * 推流接口返回码
     *
     * @param ret
     */
    public static void reportPusher(int ret, String socketUrl, String domain) {
        // ret is passed straight through as the log status, with cost time 0. socketUrl and domain
        // sit at the top level of the map rather than under requestmsg.
        Map<String, Object> params = new HashMap<>();

        params.put("socketUrl", socketUrl);
        params.put("domain", domain);

        params.put("flag", "class");
        CCClassLogManager.getInstance().log(ReportLogger.EVENT_PUSHER,
                ret,
                0, 4, params);
    }

    /**
     * IM推流接口返回码
     *
     * @param ret
     */
    public static void reportImPusher(int ret, String socketUrl, String domain) {
        // Same shape and status handling as reportPusher; only the event name differs.
        Map<String, Object> params = new HashMap<>();

        params.put("socketUrl", socketUrl);
        params.put("domain", domain);
        params.put("flag", "class");
        CCClassLogManager.getInstance().log(ReportLogger.EVENT_IM_PUSHER,
                ret,
                0, 4, params);
    }

    /**
     * streamConJoin登陆房间返回码
     */
    public static void reportStreamConJoin() {
        // Success and failure share EVENT_STREAM_CON_JOIN and differ only in status (200 versus
        // 400). The success map holds nothing but the flag.
        Map<String, Object> params = new HashMap<>();

        params.put("flag", "class");
        CCClassLogManager.getInstance().log(ReportLogger.EVENT_STREAM_CON_JOIN,
                ReportLogger.SUCCESS_CODE,
                0,
                4,
                params);
    }

    /**
     * streamConJoin登陆房间返回码
     */
    public static void reportStreamConJoinFailure(int code) {
        // The caller's code is nested under responsemsg, even though the local map is named
        // requestP.
        Map<String, Object> params = new HashMap<>();

        Map<String, Object> requestP = new HashMap<>();
        requestP.put("code", code);
        params.put("responsemsg", requestP);

        params.put("flag", "class");
        CCClassLogManager.getInstance().log(ReportLogger.EVENT_STREAM_CON_JOIN,
                ReportLogger.FAILURE_CODE,
                0,
                4,
                params);
    }

    /**
     * streamJoinChannel返回码
     */
    public static void reportStreamJoinChannel() {
        Map<String, Object> params = new HashMap<>();

        params.put("flag", "class");
        CCClassLogManager.getInstance().log(ReportLogger.EVENT_STREAM_JOIN_CHANNEL,
                ReportLogger.SUCCESS_CODE,
                0,
                4,
                params);
    }

    /**
     * Failure is logged under its own event name, EVENT_STREAM_JOIN_CHANNEL_FAIL, instead of
     * reusing the success event with status 400 as the streamConJoin pair does.
     */
    public static void reportStreamJoinChannelFail(int code) {
        Map<String, Object> params = new HashMap<>();

        Map<String, Object> requestP = new HashMap<>();
        requestP.put("code", code);
        params.put("responsemsg", requestP);

        params.put("flag", "class");
        CCClassLogManager.getInstance().log(ReportLogger.EVENT_STREAM_JOIN_CHANNEL_FAIL,
                ReportLogger.FAILURE_CODE,
                0,
                4,
                params);
    }

    /**
     * 推流
     *
     * @param streamId
     * @param game
     */
    public static void reportPublish(int game, String streamId) {
        // The event name is chosen from game. The values 1, 2 and 4 each have their own publish
        // event, and 6, 7 and 8 share one. Any other value, for example 0 or 3, falls back to the
        // same event as 2.
        String flag = null;
        if (game == 1) {
            flag = EVENT_AGORA_PUBLISH;
        } else if (game == 2) {
            flag = EVENT_ZEGO_PUBLISH;
        } else if (game == 4) {
            flag = EVENT_ALTAS_PUBLISH;
        } else if (game == 6 || game == 7 || game == 8) {
            flag = EVENT_TRTC_PUBLISH;
        } else {
            flag = EVENT_ZEGO_PUBLISH;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("streamId", streamId);
        params.put("flag", "class");
        CCClassLogManager.getInstance().log(flag, ReportLogger.SUCCESS_CODE,
                0,
                4,
                params);
    }

    /**
     * Uses the same game mapping as reportPublish, so a platform's publish success and failure
     * land under one event name. They differ in status (200 versus 400) and in the responsemsg
     * holding code and errorMsg.
     */
    public static void reportPublishFailure(int game, String streamId, int code, String errorMessage) {
        String flag = null;
        if (game == 1) {
            flag = EVENT_AGORA_PUBLISH;
        } else if (game == 2) {
            flag = EVENT_ZEGO_PUBLISH;
        } else if (game == 4) {
            flag = EVENT_ALTAS_PUBLISH;
        } else if (game == 6 || game == 7 || game == 8) {
            flag = EVENT_TRTC_PUBLISH;
        } else {
            flag = EVENT_ZEGO_PUBLISH;
        }
        Map<String, Object> params = new HashMap<>();

        Map<String, Object> requestP = new HashMap<>();
        requestP.put("errorMsg", errorMessage);
        requestP.put("code", code);
        params.put("responsemsg", requestP);

        params.put("streamId", streamId);
        params.put("flag", "class");
        CCClassLogManager.getInstance().log(flag, ReportLogger.FAILURE_CODE,
                0,
                4,
                params);
    }

    /**
     * The pull mapping matches the publish one except for the fallback: an unmatched game such as
     * 5 is logged under the same event as 1, not 2.
     */
    public static void reportPull(int game, String streamId) {
        String flag = null;
        if (game == 1) {
            flag = EVENT_AGORA_PULL;
        } else if (game == 2) {
            flag = EVENT_ZEGO_PULL;
        } else if (game == 4) {
            flag = EVENT_ALTAS_PULL;
        } else if (game == 6 || game == 7 || game == 8) {
            flag = EVENT_TRTC_PULL;
        } else {
            flag = EVENT_AGORA_PULL;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("streamId", streamId);
        params.put("flag", "class");
        CCClassLogManager.getInstance().log(flag, ReportLogger.SUCCESS_CODE,
                0,
                4,
                params);
    }

    /**
     * Uses the same mapping as reportPull, including the fallback to the event for 1. Failure
     * details are nested under responsemsg, and the status is fixed at FAILURE_CODE.
     */
    public static void reportPullFailure(int game, String streamId, int code, String errorMessage) {
        String flag = null;
        if (game == 1) {
            flag = EVENT_AGORA_PULL;
        } else if (game == 2) {
            flag = EVENT_ZEGO_PULL;
        } else if (game == 4) {
            flag = EVENT_ALTAS_PULL;
        } else if (game == 6 || game == 7 || game == 8) {
            flag = EVENT_TRTC_PULL;
        } else {
            flag = EVENT_AGORA_PULL;
        }

        Map<String, Object> params = new HashMap<>();

        Map<String, Object> requestP = new HashMap<>();
        requestP.put("errorMsg", errorMessage);
        requestP.put("code", code);
        params.put("responsemsg", requestP);

        params.put("streamId", streamId);
        params.put("flag", "class");
        CCClassLogManager.getInstance().log(flag, ReportLogger.FAILURE_CODE,
                0,
                4,
                params);
    }

    /**
     * The CCStream object itself is placed in the map, so how it is turned into report text is
     * left to CCClassLogManager.
     */
    public static void reportUserJoined(CCStream cc) {
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("CCStream", cc);
        CCClassLogManager.getInstance().log(ReportLogger.EVENT_USER_JOINED, ReportLogger.SUCCESS_CODE,
                0,
                4,
                params);
    }

    /**
     * Counterpart of reportUserJoined. Both log SUCCESS_CODE with the stream object under the key
     * CCStream.
     */
    public static void reportUserOffline(CCStream cc) {
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("CCStream", cc);
        CCClassLogManager.getInstance().log(ReportLogger.EVENT_USER_OFFLINE, ReportLogger.SUCCESS_CODE,
                0,
                4,
                params);
    }

    /**
     * The disconnect code becomes the log status itself, and nothing is nested under responsemsg.
     */
    public static void reportServerDisconnected(int code) {
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        CCClassLogManager.getInstance().log(ReportLogger.EVENT_SERVER_DISCONNECTED, code,
                0,
                4,
                params);
    }

    /**
     * 老师手动切换平台
     */
    public static void reportTeacherSwitchPlatform() {
        // Carries no details beyond the flag, so the event name alone records that the switch
        // happened.
        Map<String, Object> paraInfo = new HashMap<>();
        paraInfo.put("flag", "class");
        CCClassLogManager.getInstance().log(ReportLogger.EVENT_TEACHER_SWITCH_PLATFORM, ReportLogger.SUCCESS_CODE,
                0,
                4,
                paraInfo);
    }

    /**
     * 学生手动接流和被动接流
     */
    public static void reportStudentSwitchPlatform() {
        // Like the teacher switch, the map holds only the flag. Manual and passive changes are
        // logged under the same event name with no field to tell them apart.
        Map<String, Object> paraInfo = new HashMap<>();
        paraInfo.put("flag", "class");
        CCClassLogManager.getInstance().log(ReportLogger.EVENT_STUDENT_SWITCH_PLATFORM, ReportLogger.SUCCESS_CODE,
                0,
                4,
                paraInfo);
    }
}
