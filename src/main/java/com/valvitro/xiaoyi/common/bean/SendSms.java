package com.valvitro.xiaoyi.common.bean;

/** data is the token after a login, the download url of the latest version. */
public class SendSms {
    private int code;
    private String msg;
    /**
     * Gson fills these fields by name. There are no setters.
     */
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
