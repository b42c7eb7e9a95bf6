package com.bridalor.ykxtapp.utils.http;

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

    // live

    // exams

    // cards_tasks

    // orders

    // points
    @POST("addCheckin")
    Observable<com.bridalor.ykxtapp.entity.DoCardBean> addCheckin();

    @POST("getAppPointTaskList")
    Observable<com.bridalor.ykxtapp.entity.AppIntegralDoRespBean> getAppPointTaskList(@retrofit2.http.Body okhttp3.RequestBody body);

    @POST("getAppPointGoodsPageList")
    Observable<com.bridalor.ykxtapp.entity.AppIntegralExchangeRespBean> getAppPointGoodsPageList(@retrofit2.http.Body okhttp3.RequestBody body);

    @POST("getAppUserPointInfo")
    Observable<com.bridalor.ykxtapp.entity.UserPointRespBean> getAppUserPointInfo(@retrofit2.http.Body okhttp3.RequestBody body);

    @POST("getAppDrawActivity")
    Observable<com.bridalor.ykxtapp.entity.AppDrawRespBean> getAppDrawActivity(@retrofit2.http.Body okhttp3.RequestBody body);

    @POST("getAppDrawUserList")
    Observable<com.bridalor.ykxtapp.entity.AppDrawUserBean> getAppDrawUserList(@retrofit2.http.Body okhttp3.RequestBody body);

    @POST("drawApp")
    Observable<com.bridalor.ykxtapp.entity.AppDrawPrizeRespBean> drawApp(@retrofit2.http.Body okhttp3.RequestBody body);

    @POST("getAppMyDrawRecord")
    Observable<com.bridalor.ykxtapp.entity.AppMinePrizeRespBean> getAppMyDrawRecord(@retrofit2.http.Body okhttp3.RequestBody body);

    @POST("saveAppMyDrawRecordAdress")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> saveAppMyDrawRecordAdress(@retrofit2.http.Body okhttp3.RequestBody body);

    @POST("exchangeAppPointGoods")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> exchangeAppPointGoods(@retrofit2.http.Body okhttp3.RequestBody body);

    @POST("getAppPointEarnList")
    Observable<com.bridalor.ykxtapp.entity.AppPointGetRespBean> getAppPointEarnList(@retrofit2.http.Body okhttp3.RequestBody body);

    @POST("getAppPointExchangeList")
    Observable<com.bridalor.ykxtapp.entity.AppPointMineRespBean> getAppPointExchangeList(@retrofit2.http.Body okhttp3.RequestBody body);

    @POST("getJfscCheckRules")
    Observable<com.bridalor.ykxtapp.entity.PointRulesRespBean> getJfscCheckRules();

    @POST("getJfscCheckinLog")
    Observable<com.bridalor.ykxtapp.entity.CheckLogRespBean> getJfscCheckinLog();

    @POST("saveAppClickData")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> saveAppClickData(@retrofit2.http.Body okhttp3.RequestBody body);

    @POST("getUserMockEntry")
    Observable<com.bridalor.ykxtapp.entity.MockBean> getUserMockEntry();

    @POST("mySkuVoAllLimitList")
    Observable<com.bridalor.ykxtapp.entity.RespMyNewClassBean> mySkuVoAllLimitList(@Query("page") String page, @Query("limit") String limit);

    @POST("getAppPointGoodsDetail")
    Observable<com.bridalor.ykxtapp.entity.PointsDetailRespBean> getAppPointGoodsDetail(@retrofit2.http.Body okhttp3.RequestBody body);

    @POST("getDefaultAddress")
    Observable<com.bridalor.ykxtapp.entity.RespDefaultAddressBean> getDefaultAddress();

    // downloads

    // qa
    @POST("pageHome")
    Observable<com.bridalor.ykxtapp.entity.MineAskMsgBean> pageHome(@Query("limit") String limit, @Query("page") String page);

    @POST("getMineAskList")
    Observable<com.bridalor.ykxtapp.entity.MineAskMsgBean> getMineAskList(@Query("limit") String limit, @Query("page") String page, @Query("askState") String askState, @Query("askType") String askType);

    @POST("updateAskMeg")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> updateAskMeg(@Query("id") String id, @Query("content") String content, @Query("askId") String askId, @Query("isSolve") String isSolve, @Query("satisfaction") String satisfaction, @Query("msgType") String msgType, @Query("specs") String specs);

    @POST("getAskDetail")
    Observable<com.bridalor.ykxtapp.entity.AskDetailBean> getAskDetail(@Query("askId") String askId);

    @POST("updateAnswerUser")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> updateAnswerUser(@Query("askId") String askId);

    @POST("getJssContent")
    Observable<com.bridalor.ykxtapp.entity.RespJsContentDetailBean> getJssContent(@retrofit2.http.Body com.bridalor.ykxtapp.entity.requestbean.AppJsContentPraiseBean body);

    @POST("getjssContentList")
    Observable<com.bridalor.ykxtapp.entity.RespJsContentBean> getjssContentList(@retrofit2.http.Body com.bridalor.ykxtapp.entity.requestbean.AppJsContentListBean body);

    @POST("jssUserCollection")
    Observable<com.bridalor.ykxtapp.entity.RespJsContentBean> jssUserCollection(@retrofit2.http.Body com.bridalor.ykxtapp.entity.requestbean.AppJsContentListBean body);

    @POST("addJssUserPraise")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> addJssUserPraise(@retrofit2.http.Body com.bridalor.ykxtapp.entity.requestbean.AppJsContentPraiseBean body);

    @POST("delJssUserPraise")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> delJssUserPraise(@retrofit2.http.Body com.bridalor.ykxtapp.entity.requestbean.AppJsContentPraiseBean body);

    @POST("addJssUserCollection")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> addJssUserCollection(@retrofit2.http.Body com.bridalor.ykxtapp.entity.requestbean.AppJsContentPraiseBean body);

    @POST("delJssUserCollection")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> delJssUserCollection(@retrofit2.http.Body com.bridalor.ykxtapp.entity.requestbean.AppJsContentPraiseBean body);

    @POST("jssUserCommentList")
    Observable<com.bridalor.ykxtapp.entity.RespSayCommentListBean> jssUserCommentList(@retrofit2.http.Body com.bridalor.ykxtapp.entity.requestbean.AppJsCommentListBean body);

    @POST("addJssUserComment")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> addJssUserComment(@retrofit2.http.Body com.bridalor.ykxtapp.entity.requestbean.AddJsCommentBean body);

    @POST("delJssUserComment")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> delJssUserComment(@retrofit2.http.Body com.bridalor.ykxtapp.entity.requestbean.DealJsCommentBean body);

    @POST("addJssUserCommentPraise")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> addJssUserCommentPraise(@retrofit2.http.Body com.bridalor.ykxtapp.entity.requestbean.AddJsUserCommentBean body);

    @POST("delJssUserCommentPraise")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> delJssUserCommentPraise(@retrofit2.http.Body com.bridalor.ykxtapp.entity.requestbean.AddJsUserCommentBean body);

    @POST("getjsList")
    Observable<com.bridalor.ykxtapp.entity.JsSayTagRespBean> getjsList(@retrofit2.http.Body com.bridalor.ykxtapp.entity.requestbean.SayJsTagBean body);

    @POST("getTagTreeListById")
    Observable<com.bridalor.ykxtapp.entity.RespMainTagBean> getTagTreeListById(@Query("tagId") String tagId);

}
