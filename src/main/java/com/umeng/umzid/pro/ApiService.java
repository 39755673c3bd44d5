/*
 * Declares the backend endpoints for Retrofit. Each method returns an RxJava Observable that emits
 * the reply, parsed by Gson into the named bean. Calls that need a login take the token as an
 * Authorization header, and JSON calls take a prebuilt RequestBody. sendSms alone posts form
 * fields.
 */
package com.umeng.umzid.pro;

import fs.songs.penguin_guess.bean.BaseBean;
import fs.songs.penguin_guess.bean.LoginBean;
import fs.songs.penguin_guess.bean.MusicQuestionBean;
import fs.songs.penguin_guess.bean.MusicSubmitBean;
import fs.songs.penguin_guess.bean.OpenBean;
import fs.songs.penguin_guess.bean.TransferBean;
import fs.songs.penguin_guess.bean.UserInfoBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The backend's requests. Those that need a login carry the stored token as Authorization.
 */
public interface ApiService {

    /**
     * Sends an SMS code to phone, after the human check that gave ticket and randStr.
     */
    @FormUrlEncoded
    @POST("sms/send")
    Observable<BaseBean> sendSms(@Field("phone") String phone, @Field("type") int type, @Field("ticket") String ticket,
                                 @Field("randStr") String randStr, @Field("app") String app);

    /**
     * Returns the raw ResponseBody, so this reply is not parsed into a bean.
     */
    @POST("device/upload")
    Observable<ResponseBody> uploadDevice(@Header("Authorization") String authorization, @Body RequestBody body);

    /**
     * The open config of a bundle and version.
     */
    @POST("open/config")
    Observable<OpenBean> openConfig(@Header("Authorization") String authorization, @Body RequestBody body);

    @POST("transfer/withdraw")
    Observable<BaseBean> withdraw(@Header("Authorization") String authorization, @Body RequestBody body);

    /**
     * Needs no Authorization header; the LoginBean it returns carries the token that later calls
     * send.
     */
    @POST("user/login")
    Observable<LoginBean> login(@Body RequestBody body);

    /**
     * Gives the same reply as login, here for a one-tap login token, which ApiClient sends as
     * {"token": ...}.
     */
    @POST("user/flashLogin")
    Observable<LoginBean> loginWithToken(@Body RequestBody body);

    @GET("user/refresh")
    Observable<BaseBean> refreshUser(@Header("Authorization") String authorization);

    @GET("user/info")
    Observable<UserInfoBean> userInfo(@Header("Authorization") String authorization);

    @POST("user/bindWechat")
    Observable<BaseBean> bindWechat(@Header("Authorization") String authorization, @Body RequestBody body);

    @GET("music/question")
    Observable<MusicQuestionBean> musicQuestion(@Header("Authorization") String authorization);

    /**
     * ApiClient sends the chosen answer as questionId and answerId in a JSON body.
     */
    @POST("music/answer")
    Observable<MusicSubmitBean> musicAnswer(@Header("Authorization") String authorization, @Body RequestBody body);

    @GET("transfer/info")
    Observable<TransferBean> transferInfo(@Header("Authorization") String authorization);
}
