/*
 * Declares the server's HTTP endpoints for Retrofit, builds clients for them, and supplies an
 * adapter that turns each reply into either a result or an error message. Five endpoints take a
 * token, sent as the token header. login and latest take none. Request bodies are JSON built by
 * the caller. create reads the base URL each time it runs, so a client keeps the server it saw
 * when it was built.
 */
package com.valvitro.xiaoyi.common;

import android.os.Handler;
import android.os.Looper;

import com.valvitro.xiaoyi.common.bean.SendSms;
import com.valvitro.xiaoyi.common.bean.UserInfoBean;

import java.util.function.Consumer;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiService {
    @POST("login")
    Call<SendSms> login(@Body RequestBody body);

    @GET("user")
    Call<UserInfoBean> user(@Header("token") String token);

    @POST("user/nickname")
    Call<SendSms> updateNickname(@Header("token") String token, @Body RequestBody body);

    @POST("user/avatar")
    Call<SendSms> uploadAvatar(@Header("token") String token, @Body RequestBody body);

    @GET("version/latest")
    Call<SendSms> latest();

    @POST("logout")
    Call<SendSms> logout(@Header("token") String token);

    @POST("feedback")
    Call<SendSms> feedback(@Header("token") String token, @Body RequestBody body);

    static ApiService create() {
        // Relative paths such as "user/nickname" resolve against the base URL. Callbacks are
        // posted through a main-looper Handler, so onResult and onFail may touch views directly.
        return new Retrofit.Builder().baseUrl(Constants.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build().create(ApiService.class);
    }

    /** Hands the answer to onResult, or the failure's message to onFail. */
    static <T> Callback<T> callback(Consumer<T> onResult, Consumer<String> onFail) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Retrofit leaves body() null on a non-2xx status, so a 404 reaches onFail as
                // "HTTP 404".
                if (response.body() != null) onResult.accept(response.body());
                else onFail.accept("HTTP " + response.code());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                onFail.accept(t.getMessage());
            }
        };
    }
}
