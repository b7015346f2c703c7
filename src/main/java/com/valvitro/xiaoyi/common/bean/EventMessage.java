package com.valvitro.xiaoyi.common.bean;

/** An EventBus message: 1001 after a login, 1008 with the local path of a picked avatar image. */
public class EventMessage {
    private int code;
    /**
     * Null for 1001. Receivers cast it for 1008.
     */
    private Object data;

    public EventMessage(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
