package com.valvitro.xiaoyi.common.bean;

/**
 * The server's plain answer: data is the token after a login, the download url for the latest
 * version.
 */
public class SendSms {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
