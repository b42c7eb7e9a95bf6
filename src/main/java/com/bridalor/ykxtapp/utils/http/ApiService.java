package com.bridalor.ykxtapp.utils.http;

import com.bridalor.ykxtapp.entity.BaseBean;
import com.bridalor.ykxtapp.entity.ClassDurationBean;
import com.bridalor.ykxtapp.entity.CourseListBean;
import com.bridalor.ykxtapp.entity.InterveiwDetailBean;
import com.bridalor.ykxtapp.entity.MiniClazzNoticeBean;
import com.bridalor.ykxtapp.entity.NoticeBean;
import com.bridalor.ykxtapp.entity.RespBaseBean;
import com.bridalor.ykxtapp.entity.RespCommentBean;
import com.bridalor.ykxtapp.entity.RespCommentStarBean;
import com.bridalor.ykxtapp.entity.RespSpecialClassBean;
import com.bridalor.ykxtapp.entity.RespStarTagBean;
import com.bridalor.ykxtapp.entity.RespSmsLoginBean;
import com.bridalor.ykxtapp.entity.RespUserBean;

import io.reactivex.Observable;
import retrofit2.Call;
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

    /** a rating of a course (type "1") or a lesson: text, stars, chosen tag ids */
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

    /** an interview lesson's detail: bookings and waiting places left, the user's flags */
    @POST("getMiniClazzDayLesInfoById")
    Observable<InterveiwDetailBean> getMiniClazzDayLesInfoById(@Query("lesperiodId") String lesperiodId);

    /** the reminder of an interview lesson on ("1") or off */
    @POST("lookOrCancel")
    Observable<BaseBean> lookOrCancel(@Query("lesperiodId") String lesperiodId, @Query("skuId") String skuId, @Query("type") String type);

    /** book ("1") or cancel an interview lesson */
    @POST("appointOrCancel")
    Observable<BaseBean> appointOrCancel(@Query("lesperiodId") String lesperiodId, @Query("skuId") String skuId, @Query("type") String type);

    /** join ("1") or leave the waiting list of an interview lesson */
    @POST("lineOrCancel")
    Observable<BaseBean> lineOrCancel(@Query("lesperiodId") String lesperiodId, @Query("skuId") String skuId, @Query("type") String type);

    /** how many interview bookings the user has left in a class */
    @POST("getUserInteractNumber")
    Observable<MiniClazzNoticeBean> getUserInteractNumber(@Query("skuId") String skuId);

    /** a class's study progress and time, written and interview */
    @POST("getProgressAndDuration")
    Observable<ClassDurationBean> getProgressAndDuration(@Query("skuId") String skuId);

    /** a class's notices */
    @POST("getListBySkuId")
    Observable<NoticeBean> getListBySkuId(@Query("skuId") String skuId);

    /** a class's lessons with the user's progress and homework */
    @POST("listLesperiodBySkuIdAndUserId")
    Observable<RespSpecialClassBean> listLesperiodBySkuIdAndUserId(@Query("skuId") String skuId);

    /** the user's classes that have homework, a page at a time */
    @POST("myHomeworkSkuList")
    Observable<CourseListBean> myHomeworkSkuList(@Query("current") String current, @Query("size") String size);

    // live

    // exams

    // cards_tasks

    // orders

    // points

    // downloads

    // qa

}
