package com.bridalor.ykxtapp.utils.http;

import com.bridalor.ykxtapp.entity.CheckOldPhoneBean;
import com.bridalor.ykxtapp.entity.RespBaseInfo;
import com.bridalor.ykxtapp.entity.RespOssTokenBean;
import com.bridalor.ykxtapp.entity.RespQuestionBean;
import com.bridalor.ykxtapp.entity.RespQuestionListBean;
import com.bridalor.ykxtapp.entity.RespSetPsdCodeBean;
import com.bridalor.ykxtapp.entity.RespBaseInfo;
import com.bridalor.ykxtapp.entity.RespClassDetailBean;
import com.bridalor.ykxtapp.entity.RespDownCourseWareBean;
import com.bridalor.ykxtapp.entity.RespKeyValBean;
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
import com.bridalor.ykxtapp.entity.RespStudentStatusBean;
import com.bridalor.ykxtapp.entity.RespWeChatCodeBean;
import com.bridalor.ykxtapp.entity.WorkRespBean;
import com.bridalor.ykxtapp.entity.requestbean.AppQuestionBean;
import com.bridalor.ykxtapp.entity.requestbean.AppQuestionListBean;
import com.bridalor.ykxtapp.entity.RespUserBean;
import com.bridalor.ykxtapp.entity.RespBaseBean;
import com.bridalor.ykxtapp.entity.RespCommentBean;
import com.bridalor.ykxtapp.entity.RespCommentStarBean;
import com.bridalor.ykxtapp.entity.RespStarTagBean;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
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

    /** logs in with the phone and its SMS code (`openId` empty) */
    @POST("smsLogin")
    Observable<RespSmsLoginBean> smsLogin(@Query("phone") String phone, @Query("smsCode") String smsCode, @Query("openId") String openId);

    /** logs in a WeChat account (`unionId`) by binding it to the phone and its SMS code */
    @POST("smscode")
    Observable<RespSmsLoginBean> smscode(@Query("phone") String phone, @Query("smsCode") String smsCode, @Query("unionId") String unionId);

    /** sends an SMS code to the phone */
    @POST("sendInvalidCodeSms")
    Observable<RespBaseInfo> sendInvalidCodeSms(@Query("phone") String phone);

    /** checks the SMS code of the bound (old) phone */
    @POST("checkOldPhone")
    Observable<CheckOldPhoneBean> checkOldPhone(@Query("phone") String phone, @Query("code") String code);

    /** binds the new phone, with the old phone's check (`oldSign`) and the new phone's code */
    @POST("updateNewPhone")
    Observable<RespBaseInfo> updateNewPhone(@Query("oldSign") String oldSign, @Query("phone") String phone, @Query("code") String code);

    /** checks the SMS code before a password is set */
    @POST("checkPhoneCodeForPwd")
    Observable<RespSetPsdCodeBean> checkPhoneCodeForPwd(@Query("phone") String phone, @Query("smsCode") String smsCode);

    /** sets the password of the phone, with the code check's `stsToken` */
    @POST("setPwd4NotLogin")
    Observable<RespBaseInfo> setPwd4NotLogin(@Query("newPwd") String newPwd, @Query("againNewPwd") String againNewPwd, @Query("phone") String phone, @Query("stsToken") String stsToken, @Query("clientType") String clientType);

    /** whether the phone has a password (code 0: yes) */
    @POST("isSetPwd")
    Observable<RespBaseInfo> isSetPwd(@Query("phone") String phone);

    /** logs in with the phone and its password */
    @POST("phonePwd")
    Observable<RespSmsLoginBean> phonePwd(@Query("phone") String phone, @Query("pwd") String pwd);

    /** whether the phone is free for binding (code 0) */
    @POST("phoneIsReg")
    Observable<RespBaseInfo> phoneIsReg(@Query("phone") String phone);

    /** logs in with the code WeChat's authorisation gave */
    @POST("wechatLogin")
    Observable<RespWeChatCodeBean> wechatLogin(@Query("wechatcode") String wechatcode);

    /** binds the WeChat account of the authorisation code to the user */
    @POST("bindWechat")
    Observable<RespBaseInfo> bindWechat(@Query("code") String code);

    /** unbinds the user's WeChat account */
    @POST("unBindWechat")
    Observable<RespBaseInfo> unBindWechat(@Query("token") String token);

    /** ends the session of the token */
    @POST("loginOut")
    Observable<RespBaseInfo> loginOut(@Query("token") String token);

    /** cancels the signed-in user's account */
    @POST("accountCancelled")
    Observable<RespBaseInfo> accountCancelled();

    /** sets the nickname */
    @POST("updatePersonInfo")
    Observable<RespBaseInfo> updatePersonInfo(@Query("nickname") String nickname);

    /** sets the avatar's URL */
    @POST("updatePhotoUrl")
    Observable<RespBaseInfo> updatePhotoUrl(@Query("url") String url);

    /** saves the personal archive */
    @POST("updateUserInfo")
    Observable<RespBaseInfo> updateUserInfo(@Query("birthday") String birthday, @Query("city") String city, @Query("courseBase") String courseBase, @Query("education") String education, @Query("electPhoto") String electPhoto, @Query("maritalStatus") String maritalStatus, @Query("realname") String realname, @Query("sex") String sex, @Query("workStatus") String workStatus);

    /** an upload token of the file store (type "0") */
    @POST("ossTokenGet")
    Observable<RespOssTokenBean> ossTokenGet(@Query("type") String type);

    /** the student-status archive */
    @POST("getJfscArchives")
    Observable<RespStudentStatusBean> getJfscArchives();

    /** saves the student-status archive (a StudentStatusBean) */
    @POST("updateJfscArchives")
    Observable<RespBaseInfo> updateJfscArchives(@Body RequestBody body);

    /** a page of the occupations under `pId` (a WorkQuestBean) */
    @POST("getJfscOccupationListPage")
    Observable<WorkRespBean> getJfscOccupationListPage(@Body RequestBody body);

    /** a page of the user's feedback */
    @POST("getZcyxQuestionlist")
    Observable<RespQuestionListBean> getZcyxQuestionlist(@Body AppQuestionListBean bean);

    /** sends a feedback */
    @POST("addZcyxQuestion")
    Observable<RespBaseInfo> addZcyxQuestion(@Body AppQuestionBean bean);

    /** one feedback of the user, with its answer (FeedBackDetailActivity) */
    @POST("getZcyxQuestion")
    Observable<RespQuestionBean> getZcyxQuestion(@Query("id") String id);

    /** rates the answer to a feedback: id, startNum (1-5), startContent (FeedBackDetailActivity) */
    @POST("commentZcyxQuestion")
    Observable<RespBaseInfo> commentZcyxQuestion(@Body AppQuestionBean bean);

    // home

    // courses

    // live

    /** a rating of a course or lesson, with its tags */
    @POST("submitEvaluate")
    Observable<RespBaseBean> submitEvaluate(@Query("comment") String comment, @Query("skuId") String skuId, @Query("gDegree") String gDegree, @Query("tagId") String tagId, @Query("lesperiodId") String lesperiodId);

    /** the wording of a star count (type "1" course, "2" lesson) */
    @POST("getListPageStar")
    Observable<RespCommentStarBean> getListPageStar(@Query("type") String type, @Query("star") String star, @Query("current") String current, @Query("size") String size);

    /** the rating tags offered for a star count */
    @POST("listEvaluateTagByType")
    Observable<RespStarTagBean> listEvaluateTagByType(@Query("star") String star, @Query("type") String type);

    /** the user's earlier rating of a course or lesson */
    @POST("listEvaluateByType")
    Observable<RespCommentBean> listEvaluateByType(@Query("lesperiodId") String lesperiodId, @Query("skuId") String skuId, @Query("type") String type);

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

    /** a class (sku): its name, picture and the key of its key-value texts */
    @POST("getAppSkuDetail")
    Observable<RespClassDetailBean> getAppSkuDetail(@Query("skuId") String skuId);

    /** the texts of a class's key-value json */
    @POST("getKvTexts")
    Observable<RespKeyValBean> getKvTexts(@Query("keyValJson") String keyValJson);

    /** the courses of a class and their lessons to download */
    @POST("listUserDownloadLesperiodDoc")
    Observable<RespDownCourseWareBean> listUserDownloadLesperiodDoc(@Query("skuId") String skuId);

    /** watch time of a lesson (kept offline in RecordProgressEntity until sent) */
    @POST("addUserCourseActionLog")
    Observable<RespBaseInfo> addUserCourseActionLog(@Query("device") String device, @Query("duration") String duration,
            @Query("joinTime") String joinTime, @Query("lesperiodId") String lesperiodId,
            @Query("videoCoordinate") String videoCoordinate, @Query("videoType") String videoType);

    // qa

}
