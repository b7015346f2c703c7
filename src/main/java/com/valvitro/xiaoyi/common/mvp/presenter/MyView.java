/*
 * Callbacks that MyPresenter invokes on the main thread: one per request kind, plus getDataFail
 * with the message of any failed request.
 */
package com.valvitro.xiaoyi.common.mvp.presenter;

import com.valvitro.xiaoyi.common.bean.SendSms;
import com.valvitro.xiaoyi.common.bean.UserInfoBean;

public interface MyView {
    void getUserInfo(UserInfoBean bean);

    void updateNickname(SendSms sendSms);

    void getUpgrade(SendSms sendSms);

    void Logout(SendSms sendSms);

    void getAvatar(SendSms sendSms);

    void getDataFail(String error);
}
