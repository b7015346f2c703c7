/*
 * Turns MyView requests into asynchronous calls on a single ApiService made when the presenter is
 * built, so it keeps the base URL of that moment. Each call returns at once, and its outcome
 * arrives later on the main thread.
 */
package com.valvitro.xiaoyi.common.mvp.presenter;

import com.valvitro.xiaoyi.common.ApiService;

import okhttp3.RequestBody;

/** Each result goes to its MyView method, a failure to getDataFail. */
public class MyPresenter {
    private final MyView view;
    private final ApiService api = ApiService.create();

    public MyPresenter(MyView view) {
        this.view = view;
    }

    public void user(String token) {
        // enqueue runs the request off the main thread. A null reply body becomes an "HTTP code"
        // message for getDataFail.
        api.user(token).enqueue(ApiService.callback(view::getUserInfo, view::getDataFail));
    }

    public void updateNickname(String token, RequestBody body) {
        api.updateNickname(token, body).enqueue(ApiService.callback(view::updateNickname, view::getDataFail));
    }

    public void latest() {
        api.latest().enqueue(ApiService.callback(view::getUpgrade, view::getDataFail));
    }

    public void logout(String token) {
        api.logout(token).enqueue(ApiService.callback(view::Logout, view::getDataFail));
    }

    public void uploadAvatar(String token, RequestBody body) {
        api.uploadAvatar(token, body).enqueue(ApiService.callback(view::getAvatar, view::getDataFail));
    }
}
