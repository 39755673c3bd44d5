/*
 * Wraps the ApiService calls that screens make. Each public method builds the service, adds the
 * stored Authorization header or a JSON body, and passes the Observable to call. call binds the
 * request to the caller's lifecycle and relays the reply to the Callback. The result is the bean
 * type that the matching ApiService method declares, passed as Object for the caller to cast.
 */
package com.umeng.umzid.pro;

import android.content.Context;

import com.google.gson.Gson;

import fs.songs.penguin_guess.utils.UserUtils;

import io.reactivex.Observable;
import java.util.HashMap;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The requests that several screens share. Each reply goes to a Callback on the main thread, and
 * stops with the screen that asked for it.
 */
public class ApiClient {

    private static final String BASE_URL = "https://api.example";

    public interface Callback {
        void onSuccess(Object result);

        void onError(Throwable throwable, String message);
    }

    public static void getMusicQuestion(Context context, Callback callback) {
        call(context, service().musicQuestion(UserUtils.getAuthorization()), callback);
    }

    public static void submitMusicAnswer(Context context, String questionId, String answerId, Callback callback) {
        // The body is {"questionId": ..., "answerId": ...}, and the result is a MusicSubmitBean.
        call(context, service().musicAnswer(UserUtils.getAuthorization(), json("questionId", questionId, "answerId", answerId)), callback);
    }

    /**
     * Exchanges a one-tap login token for the app's login.
     */
    public static void loginWithToken(Context context, String token, Callback callback) {
        call(context, service().loginWithToken(json("token", token)), callback);
    }

    public static void login(Context context, String phone, String code, Callback callback) {
        call(context, service().login(json("phone", phone, "code", code)), callback);
    }

    public static void refreshUser(Context context, Callback callback) {
        call(context, service().refreshUser(UserUtils.getAuthorization()), callback);
    }

    public static void getUserInfo(Context context, Callback callback) {
        call(context, service().userInfo(UserUtils.getAuthorization()), callback);
    }

    public static void bindWechat(Context context, String code, Callback callback) {
        call(context, service().bindWechat(UserUtils.getAuthorization(), json("code", code)), callback);
    }

    public static void getTransferInfo(Context context, Callback callback) {
        call(context, service().transferInfo(UserUtils.getAuthorization()), callback);
    }

    /**
     * Builds a new Retrofit service through RetrofitFactory on each request, so the server
     * property is read again every time.
     */
    private static ApiService service() {
        return RetrofitFactory.create(BASE_URL);
    }

    /**
     * A JSON body of the given keys and values, in pairs.
     */
    private static RequestBody json(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        // Takes the arguments two at a time, key then value. An odd count throws
        // ArrayIndexOutOfBoundsException at the last key, and a repeated key keeps its later
        // value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
    }

    /**
     * context must be a LifecycleOwner because LifecycleHelper.bind casts it. If the screen is
     * destroyed before the reply arrives, takeUntil ends the stream and neither Callback method
     * runs.
     */
    private static <T> void call(Context context, Observable<T> request, Callback callback) {
        request.compose(LifecycleHelper.bind(context)).subscribe(new BaseBeanCallback<T>() {
            @Override
            public void onSuccess(T result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable throwable, String message) {
                // message is the throwable's getMessage(), which can be null.
                callback.onError(throwable, message);
            }
        });
    }
}
