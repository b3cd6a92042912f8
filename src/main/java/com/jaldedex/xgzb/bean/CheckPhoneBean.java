package com.jaldedex.xgzb.bean;

public class CheckPhoneBean {
    private int code;
    private String message;
    private boolean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean getData() {
        return data;
    }
}
