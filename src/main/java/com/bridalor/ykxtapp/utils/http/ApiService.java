package com.bridalor.ykxtapp.utils.http;

import com.bridalor.ykxtapp.entity.BaseResp;
import com.bridalor.ykxtapp.entity.CardCenterAlertBean;
import com.bridalor.ykxtapp.entity.CardExamBean;
import com.bridalor.ykxtapp.entity.CheckInRecordBean;
import com.bridalor.ykxtapp.entity.ContinuousBean;
import com.bridalor.ykxtapp.entity.DoCardBean;
import com.bridalor.ykxtapp.entity.PeroidBean;
import com.bridalor.ykxtapp.entity.PreviousBean;
import com.bridalor.ykxtapp.entity.RespBaseInfo;
import com.bridalor.ykxtapp.entity.RespOssTokenBean;
import com.bridalor.ykxtapp.entity.RespStartHomeWorkBean;
import com.bridalor.ykxtapp.entity.RespTaskBean;
import com.bridalor.ykxtapp.entity.RespTaskDetailBean;
import com.bridalor.ykxtapp.entity.RespTaskRedNumBean;
import com.bridalor.ykxtapp.entity.RespTaskTeacherDetailBean;
import com.bridalor.ykxtapp.entity.RespTodayCardBean;
import com.bridalor.ykxtapp.entity.RespSmsLoginBean;
import com.bridalor.ykxtapp.entity.RespUserBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The server's API: one method a call the app makes, posted to a path of the method's name.
 */
public interface ApiService {

    /** a new access token for the stored refresh token (HeaderInterceptor, on a 401) */
    @POST("refresh")
    Call<RespSmsLoginBean> refresh(@Query("clientType") String clientType, @Query("refreshToken") String refreshToken);

    /** the signed-in user's profile */
    @POST("getUser")
    Observable<RespUserBean> getUser();

    // account

    // home

    // courses

    // live

    // exams

    // cards_tasks

    /** the days of one check-in period (check-in centre, card list) */
    @POST("getCheckinRecordByPid")
    Observable<CheckInRecordBean> getCheckinRecordByPid(@Query("periodId") String periodId);

    /** today's check-in and its period */
    @POST("getTodayCheckinInfo")
    Observable<RespTodayCardBean> getTodayCheckinInfo();

    /** the check-in periods the user can pick */
    @POST("getPeriod")
    Observable<PeroidBean> getPeriod();

    /** the periods before and after a period (the card list's last card) */
    @POST("getPeriodNextAndPrevious")
    Observable<PreviousBean> getPeriodNextAndPrevious(@Query("periodId") String periodId);

    /** one check-in question with its options and analysis */
    @POST("getTopic")
    Observable<CardExamBean> getTopic(@Query("topicId") String topicId);

    /** answers today's question (day, topicId, userOption, isRight, isAnswer, checkinId) */
    @POST("answer")
    Observable<CardExamBean> answer(@Body Map<String, String> hashMap);

    /** makes up a missed day (day, and the answer when the day has a question) */
    @POST("reCheckin")
    Observable<DoCardBean> reCheckin(@Body Map<String, String> hashMap);

    /** the streak the user would have once this missed day is made up */
    @POST("getContinuousByDay")
    Observable<ContinuousBean> getContinuousByDay(@Query("unCheckInDay") String unCheckInDay);

    /** the daily check-in reminder: data null while none is set */
    @POST("getUserRemind")
    Observable<CardCenterAlertBean> getUserRemind();

    @POST("addUserRemind")
    Observable<RespBaseInfo> addUserRemind();

    @POST("delUserRemind")
    Observable<RespBaseInfo> delUserRemind();

    /** the user's homework: type 0 centre, 1 after-class tasks, 2 task bank, 3 records, 4 collected */
    @POST("listUserHomework")
    Observable<RespTaskBean> listUserHomework(@Query("size") String size, @Query("current") String current,
                                              @Query("type") String type, @Query("filterType") String filterType);

    /** how many corrected homework the user has not read */
    @POST("getNoReadHomeworkUserCount")
    Observable<RespTaskRedNumBean> getNoReadHomeworkUserCount();

    /** a homework with its topics */
    @POST("getHomeworkDetail")
    Observable<RespTaskDetailBean> getHomeworkDetail(@Query("homeworkId") String homeworkId);

    /** starts a homework: its user-homework id */
    @POST("startHomework")
    Observable<RespStartHomeWorkBean> startHomework(@Query("homeworkId") String homeworkId);

    /** the temporary OSS credentials for an upload */
    @POST("ossTokenGet")
    Observable<RespOssTokenBean> ossTokenGet(@Query("type") String type);

    /** saves the recording of one topic */
    @POST("submitHomeworkTopic")
    Observable<RespBaseInfo> submitHomeworkTopic(@Query("id") String id, @Query("homeworkUserId") String homeworkUserId,
                                                 @Query("audioUrl") String audioUrl);

    /** hands in the homework */
    @POST("finishHomework")
    Observable<RespBaseInfo> finishHomework(@Query("homeworkUserId") String homeworkUserId);

    /** a handed-in homework with the teacher's corrections */
    @POST("getHomeworkUserDetailById")
    Observable<RespTaskTeacherDetailBean> getHomeworkUserDetailById(@Query("homeworkUserId") String homeworkUserId);

    /** collects (1) or drops (0) a corrected homework */
    @POST("collectionHomeworkUser")
    Observable<BaseResp> collectionHomeworkUser(@Query("homeworkUserId") String homeworkUserId, @Query("isCollect") String isCollect);

    /** rates the teacher's correction with stars */
    @POST("evaluateTeacher")
    Observable<BaseResp> evaluateTeacher(@Query("homeworkUserId") String homeworkUserId, @Query("star") String star);

    /** whether the user follows the official WeChat account: code 0 when so */
    @POST("isAttention")
    Observable<RespBaseInfo> isAttention();

    /** whether WeChat reminders of this type are on: code 0 when so */
    @POST("isMsgRemind")
    Observable<RespBaseInfo> isMsgRemind(@Query("type") String type);

    /** turns WeChat reminders of this type on ("1") or off ("0") */
    @POST("setMsgRemind")
    Observable<RespBaseInfo> setMsgRemind(@Query("isOpen") String isOpen, @Query("type") String type);

    /** sends the subscription message to the WeChat user that subscribed */
    @POST("sendSubsMsg")
    Observable<RespBaseInfo> sendSubsMsg(@Query("openId") String openId);

    // orders

    // points

    // downloads

    // qa

}
